/*
 * Inserts and deletes trend-chart rows in the local database through the chart DAO of
 * DatabaseManager's session. The fields are set when this object is first used.
 * DatabaseManager.init must have run before then, or reading the lateinit daoSession throws.
 */
package com.torravel.health.domain.chart.manager

import com.torravel.health.domain.chart.ChartData
import com.torravel.health.domain.chart.api.ChartApi
import com.torravel.health.domain.chart.api.impl.ChartApiImpl
import com.torravel.health.domain.chart.dao.ChartDataDao
import com.torravel.health.domain.chart.util.ChartHelper
import com.torravel.health.domain.config.HttpClientManager
import com.torravel.health.domain.session.DatabaseManager
import com.torravel.health.domain.measure.store.MeasureDaoRepository
import com.torravel.health.domain.prefs.PrefsManager
import java.util.Date

/**
 * 函数功能： 趋势图数据管理类，负责在数据库中保存、删除趋势图所需要的数据
 */
object ChartDataManager {

    private val chartService: ChartApi = ChartApiImpl(HttpClientManager.getInstance())
    private val userPreferences = PrefsManager.getInstanceOrNull()
    private val chartDataDao = DatabaseManager.daoSession.chartDataDao
    private val chartMapper = ChartHelper()
    private val measureCache = MeasureDaoRepository()
    /**
     * 根据指定的日期和用户uid，删除这天的趋势图数据
     */
    fun deleteChartData(uid: Long, date: Date) {
        // Only rows whose user id equals uid and whose MeasureDate equals date exactly are
        // deleted, so a Date with a different time of day matches nothing. Entity objects already
        // loaded stay attached to the session.
        chartDataDao.queryBuilder()
                .where(ChartDataDao.Properties.MeasureDate.eq(date),
                        ChartDataDao.Properties.UserId.eq(uid))
                .buildDelete().executeDeleteWithoutDetachingEntities()
    }

    /**
     * 插入趋势图数据
     */
    fun insertChartData(chartData: ChartData){
        chartDataDao.insert(chartData)
    }

}
