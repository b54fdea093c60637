/*
 * Reads, rebuilds and refreshes per-user chart rows derived from stored measurements. The two read
 * methods fetch rows for the current user, map them to ChartDataModel and route them through
 * prepareThread. Both update methods wrap doUpdateChartData in an Observable and subscribe with no
 * handlers. doUpdateChartData is the shared step: if a per-user preference flag is set, it
 * replaces the chart row for one day with values from that day's latest measurement.
 */
package com.torravel.health.chart.bizcase

import com.torravel.health.chart.mapper.ChartDataModelMapper
import com.torravel.health.chart.model.ChartDataModel
import com.torravel.health.domain.base.bizcase.BizCase
import com.torravel.health.domain.chart.ChartData
import com.torravel.health.domain.chart.repository.ChartRepository
import com.torravel.health.domain.measure.repository.MeasureDataRepository
import com.torravel.health.domain.measure.repository.impl.MeasureDataRepositoryImpl
import com.torravel.health.domain.other.date.DateUtils
import com.torravel.health.domain.other.sp.SpHelper
import com.torravel.health.measure.model.MeasuredDataModel
import com.torravel.health.user.model.CurUser
import rx.Observable
import java.util.Date
import java.util.HashMap

object GetChartDataCase : BizCase() {
    private val measureDataRepository: MeasureDataRepository = MeasureDataRepositoryImpl()
    private val spHelper:SpHelper = SpHelper.getInstance()
    private val chartDataModelMapper = ChartDataModelMapper()

    fun getChartData():Observable<List<ChartDataModel>> {
        // CurUser.curUser must be set before this call; otherwise the !! throws.
        return prepareThread(
                ChartRepository.getChartData(CurUser.curUser!!.serverId).map { chartDataModelMapper.transform(it) })

    }
    fun resetChartData():Observable<List<ChartDataModel>>{
        return prepareThread(ChartRepository.resetChartData(CurUser.curUser!!.serverId).map { chartDataModelMapper.transform(it)  })
    }
    fun updateChartData(md: MeasuredDataModel) {
        // The date is formatted and parsed back, so the value passed on carries only what
        // DateUtils' string form keeps.
        var observable = Observable.create<Any> { subscriber ->
           doUpdateChartData(md.userId,DateUtils.stringToDate(DateUtils.dateToString(md.date)))
        }
        prepareThread(observable).subscribe()
    }

    fun updateChartData(datas: List<MeasuredDataModel>) {
        // keep only the latest measurement date per user
        val map = HashMap<Long, Date>()
        for (model in datas) {
            // Example: for user 7, dates of 1 May and then 3 May leave 3 May. A later entry with
            // an equal time does not replace the kept one.
            if (map[model.userId] == null || map[model.userId]!!.time < model.date.time) {
                map[model.userId] = model.date
            }
        }

        var observable = Observable.create<Any> { subscriber ->
            for (entry in map) {
                doUpdateChartData(entry.key,DateUtils.stringToDate(DateUtils.dateToString(entry.value)))
            }
        }
        prepareThread(observable)
                .subscribe()
    }
    internal  fun doUpdateChartData(userId:Long,date: Date){
        val chartDataTag = "chart_data_$userId"
        // Returns without touching storage unless the preference chart_data_<userId> is true; an
        // absent key reads as false.
        if(!spHelper.getBoolean(chartDataTag,false)){
            return
        }
        // The delete comes first so this path leaves at most one row for the day. If the day has
        // no measurement, the row stays deleted.
        ChartRepository.deleteChartDataWithDate(userId, date)
        var latestData = measureDataRepository.getLatestDataInDay(userId, date)
        if (latestData != null) {
            var chartData = ChartData()
            chartData.measureDate = date
            chartData.userId = userId
            chartData.weight = latestData.weight
            chartData.bodyfat = latestData.bodyfat
            chartData.bmi = latestData.bmi
            chartData.water = latestData.water
            chartData.muscle = latestData.muscle
            chartData.bmr = latestData.bmr
            ChartRepository.addChartData(chartData)
        }
    }
}
