/*
 * Reads stored measurement history and user data for the wrist measure screen. Each query method
 * goes through the same repository call and mapper and differs only in its flags: plain history,
 * grouped history, or the summary query with isQueryUpgrade on. The mapper and both data sources
 * are created once per presenter and shared by all calls. Results are returned directly rather
 * than sent to the view.
 */
package com.torravel.health.chart.wrist

import com.torravel.health.base.BasePresenter
import com.torravel.health.domain.measure.store.MeasureDaoRepository
import com.torravel.health.domain.user.service.impl.UserServiceImpl
import com.torravel.health.measure.convert.MeasureDataMapper
import com.torravel.health.measure.model.MeasuredDataModel
import com.torravel.health.user.mapper.UserMapper
import com.torravel.health.user.model.User

class WristMeasurePresenter(view: WristMeasureView) :
    BasePresenter<WristMeasureView>(view as BasePresenter.ViewContext) {
    
    private val measureDataModelMapper = MeasureDataMapper()
    private val measureDataDomain = MeasureDaoRepository()
    private val userDataDomain = UserServiceImpl()
    
    /**
     * timeLimit and dayPartLimit are passed unchanged to queryHistory.
     */
    fun loadMeasureData(userId: Long, timeLimit: String, dayPartLimit: String): List<MeasuredDataModel> {
        return measureDataModelMapper.convertList(
            measureDataDomain.queryHistory(
                userId,
                timeLimit,
                dayPartLimit,
                isGroup = false,
                isQueryUpgrade = false
            )
        )
    }
    
    fun loadMeasureDataGrouped(userId: Long, timeLimit: String, dayPartLimit: String): List<MeasuredDataModel> {
        return measureDataModelMapper.convertList(
            measureDataDomain.queryHistory(
                userId,
                timeLimit,
                dayPartLimit,
                isGroup = true,
                isQueryUpgrade = false
            )
        )
    }
    
    /**
     * A new UserMapper is built on each call to turn the stored user into a User.
     */
    fun getUserInfo(userId: Long): User {
        val mapper = UserMapper()
        return mapper.toUser(userDataDomain.getUser(userId))
    }
    
    fun loadMeasureDataSummary(userId: Long, timeLimit: String, dayPartLimit: String): List<MeasuredDataModel> {
        return measureDataModelMapper.convertList(
            measureDataDomain.queryHistory(
                userId,
                timeLimit,
                dayPartLimit,
                isGroup = false,
                isQueryUpgrade = true
            )
        )
    }
}
