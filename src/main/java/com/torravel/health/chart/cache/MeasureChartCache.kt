/*
 * Rebuilds each user's chart rows from stored measurement records, off the caller's thread through
 * ScheduledPresenter's applySchedulers. cacheMeasure handles one record; cacheMeasures first
 * reduces a batch to each user's latest date. Both wrap the work in an OnSubscribe that calls
 * cacheChartRecord. That method acts only when the user's chart_data_ preference is set: it
 * deletes the chart row for that date and inserts a fresh one copied from the stored record.
 */
package com.torravel.health.chart.cache

import com.torravel.health.chart.data.ChartDataSource
import com.torravel.health.domain.other.date.DateUtils
import com.torravel.health.domain.chart.ChartData
import com.torravel.health.domain.chart.manager.ChartDataManager
import com.torravel.health.domain.measure.repository.MeasureRecordService
import com.torravel.health.domain.measure.store.MeasureDaoRepository
import com.torravel.health.domain.presenter.ScheduledPresenter
import com.torravel.health.domain.prefs.PrefsManager
import com.torravel.health.measure.model.MeasuredDataModel
import rx.Observable
import rx.Subscriber
import java.util.Date

object MeasureChartCache : ScheduledPresenter() {

    private val measureRepository: MeasureRecordService = MeasureDaoRepository()

    private val preferences : PrefsManager = PrefsManager.getInstanceOrNull()

    private val chartDataSource = ChartDataSource()

    /**
     * 对单个测量记录，和图表缓存
     *
     * @param md
     */
    fun cacheMeasure(md: MeasuredDataModel) {
        // The subscriber never receives a value or a completion; subscribing only runs the write
        // on the applied schedulers.
        val o = Observable.create(CacheMeasureOnSubscribe(md))
        applySchedulers(o).subscribe()
    }

    fun cacheMeasures(datas: List<MeasuredDataModel>) {

        // Keyed by userId, so each user gets one rebuild at the latest date found in the batch.
        val map = HashMap<Long, Date>()
        for (md in datas) {
            // A record is skipped when the stored date is the same or later. For example, times
            // 10:00, 09:00 and 10:00 for user 1 keep only the first 10:00.
            if (map[md.userId] != null && map[md.userId]!!.time >= md.date.time)
                continue
            map.put(md.userId, md.date)
        }
        val o = Observable.create(CacheMeasuresOnSubscribe(map))
        applySchedulers(o).subscribe()

    }

    private class CacheMeasureOnSubscribe(private val md: MeasuredDataModel) :
            Observable.OnSubscribe<Any> {

        override fun call(subscriber: Subscriber<in Any>) {
            // The date goes through DateUtils' string form and back, so it keeps only what that
            // format holds before it is used as the record key.
            MeasureChartCache.cacheChartRecord(md.userId, DateUtils.stringToDate(DateUtils.dateToString(md.date)))
        }
    }

    /**
     * 批量缓存
     */
    private class CacheMeasuresOnSubscribe(private val map: HashMap<Long, Date>) : Observable.OnSubscribe<Any> {

        override fun call(subscriber: Subscriber<in Any>) {
            for ((key, value) in map) {
                MeasureChartCache.cacheChartRecord(key, DateUtils.stringToDate(DateUtils.dateToString(value)))
            }
        }
    }

    fun cacheChartRecord(userId: Long, date: Date) {

        // Users without the chart_data_<userId> flag are skipped, so no chart row is deleted or
        // written for them.
        if (preferences.getBoolean("chart_data_$userId",false)) {

            // The old row is deleted even when no record exists for the date. In that case the
            // date ends up with no chart row at all.
            ChartDataManager.deleteChartData(userId,date)

            val measuredDataModel = measureRepository.loadRecordAt(userId, date)
            // Only these six indicators are copied, along with the date and user that identify the
            // row.
            if (measuredDataModel != null) {
                // 获取指标
                val chartData = ChartData()
                chartData.measureDate = date
                chartData.userId = userId
                chartData.weight = measuredDataModel.weight
                chartData.bodyfat = measuredDataModel.bodyfat
                chartData.bmi = measuredDataModel.bmi
                chartData.water = measuredDataModel.water
                chartData.muscle = measuredDataModel.muscle
                chartData.bmr = measuredDataModel.bmr
                ChartDataManager.insertChartData(chartData)
            }
        }
    }
}
