/*
 * Serves a user's chart entries from the local database or from the chart API, and keeps those
 * rows in step with a per-user shared-preference flag. getChartData compares the newest local
 * measurement with the newest stored chart entry. It calls the server when the flag is unset or
 * those dates disagree. A server result replaces all of that user's rows and then sets the flag.
 * resetChartData clears the flag and always refetches, while the last three methods read, delete
 * or insert rows directly.
 */
package com.torravel.health.domain.chart.repository

import com.torravel.health.domain.base.dao.DbHelper
import com.torravel.health.domain.base.http.ApiConnection
import com.torravel.health.domain.chart.ChartData
import com.torravel.health.domain.chart.dao.ChartDataDao
import com.torravel.health.domain.chart.mapper.ChartDataJsonMapper
import com.torravel.health.domain.chart.net.ChartApi
import com.torravel.health.domain.chart.net.impl.ChartApiImpl
import com.torravel.health.domain.measure.repository.impl.MeasureDataRepositoryImpl
import com.torravel.health.domain.other.sp.SpHelper

import java.util.Date

import rx.Observable

object ChartRepository {

    /**
     * The key is built per user, so userId 42 uses the key "chart_data_42".
     */
    const val CACHE_KEY_CHART_DATA = "chart_data_"
    val chartApi: ChartApi = ChartApiImpl(ApiConnection.getInstance())
    val spHelper = SpHelper.getInstance()
    private val chartDataDao = DbHelper.daoSession.chartDataDao
    private val chartDataJsonMapper = ChartDataJsonMapper()
    private val measureRepository = MeasureDataRepositoryImpl()

    fun getChartData(userId: Long): Observable<List<ChartData>> {
        val lastMeasuredData = measureRepository.getLastMeasuredData(userId)
        val lastChartData = chartDataDao.queryBuilder().where(ChartDataDao.Properties.UserId.eq(userId))
                .orderDesc(ChartDataDao.Properties.MeasureDate).limit(1).unique()

        // Refresh only when the latest measurement is newer than the latest cached chart entry
        var needUpdate = lastMeasuredData?.let { lastChartData?.let { lastMeasuredData.date.time != lastChartData.measureDate.time } ?: true } ?: false

        // The cache path needs the flag set and needUpdate false. With no measurement at all,
        // needUpdate is false. With a measurement but no chart row, it is true, and so is any date
        // mismatch.
        if (spHelper.getBoolean(CACHE_KEY_CHART_DATA + userId, false) && !needUpdate) {
            // The database query runs when a subscriber subscribes, not when getChartData is
            // called, and on the subscriber's scheduler.
            return Observable.create {
                subscriber ->
                subscriber.onNext(chartDataDao.queryBuilder().where(ChartDataDao.Properties.UserId.eq(userId))
                        .orderDesc(ChartDataDao.Properties.MeasureDate).list())
                subscriber.onCompleted()
            }
        } else {
            // Rows are deleted before they are inserted, so the user's chart rows are replaced
            // rather than merged. The flag is committed only after the insert returns.
            return chartApi.getChartData(userId).map { jsonArray ->
                val list = chartDataJsonMapper.transform(userId, jsonArray)
                chartDataDao.queryBuilder().where(ChartDataDao.Properties.UserId.eq(userId)).buildDelete().executeDeleteWithoutDetachingEntities()
                chartDataDao.insertInTx(list)
                val editor = spHelper.configEditor
                editor.putBoolean(CACHE_KEY_CHART_DATA + userId, true)
                editor.commit()
                list
            }
        }
    }

    fun resetChartData(userId: Long): Observable<List<ChartData>> {
        val editor = spHelper.configEditor
        editor.putBoolean(CACHE_KEY_CHART_DATA + userId, false)
        // The flag is written with apply, so the write is asynchronous. The flag stays false until
        // the map block below commits true after a successful fetch.
        editor.apply()
        return chartApi.getChartData(userId).map { jsonArray ->
            val list = chartDataJsonMapper.transform(userId, jsonArray)
            chartDataDao.queryBuilder().where(ChartDataDao.Properties.UserId.eq(userId)).buildDelete().executeDeleteWithoutDetachingEntities()
            chartDataDao.insertInTx(list)
            val editor = spHelper.configEditor
            editor.putBoolean(CACHE_KEY_CHART_DATA + userId, true)
            editor.commit()
            list
        }
    }

    /**
     * Uses the DAO's primary-key load, so it finds a row only when serverId matches that key.
     */
    fun getChartDataWithServer(serverId: Long): ChartData {
        return chartDataDao.load(serverId)
    }

    /**
     * Deletes only rows whose measure date equals the given date exactly and whose user matches.
     */
    fun deleteChartDataWithDate(userId: Long, date: Date) {
        chartDataDao.queryBuilder().where(ChartDataDao.Properties.MeasureDate.eq(date),
                ChartDataDao.Properties.UserId.eq(userId)).buildDelete().executeDeleteWithoutDetachingEntities()
    }

    fun addChartData(chartData: ChartData) {
        chartDataDao.insert(chartData)
    }
}
