/*
 * Presenter for a chart screen that loads one user's measurement records from the measure
 * repository and turns them into MeasuredDataModel lists through one shared mapper. It also loads
 * a single user model from local storage. The three list methods call getOneDayOneDataWithUserId
 * with the same user, time range and day-part arguments and differ only in the two trailing
 * boolean flags.
 */
package com.torravel.health.chart.presentation

import com.torravel.health.base.Presenter
import com.torravel.health.domain.measure.repository.impl.MeasureDataRepositoryImpl
import com.torravel.health.domain.user.repository.impl.UserRepositoryImpl
import com.torravel.health.measure.mapper.MeasuredDataModelMapper
import com.torravel.health.measure.model.MeasuredDataModel
import com.torravel.health.user.mapper.UserModelMapper
import com.torravel.health.user.model.UserModel

class NewChartPresenter(view: NewIChartView) : Presenter<NewIChartView>(view) {
    val measureRepository = MeasureDataRepositoryImpl()
    val measureDataModelMapper = MeasuredDataModelMapper()
    val userRepository = UserRepositoryImpl()

    /**
     * 根据user、时间范围以及一天中的时间段获取测量数据
     * @param userId
     * *
     * @param timeLimit 查找的时间范围
     * *
     * @param dayPartLimit 查找一天中的某一段时间
     * *
     * @return
     */
    fun getOneDayOneDataList(userId: Long, timeLimit: String, dayPartLimit: String): MutableList<MeasuredDataModel> {
        val measureData = measureRepository.getOneDayOneDataWithUserId(userId, timeLimit, dayPartLimit, false,false)
        return measureDataModelMapper.simpleTransformList(measureData)
    }

    fun getDataListIncludeInvalid(userId: Long, timeLimit: String, dayPartLimit: String): MutableList<MeasuredDataModel> {
        // Same query as getOneDayOneDataList except that the fourth argument is true.
        val measureDatas = measureRepository.getOneDayOneDataWithUserId(userId, timeLimit, dayPartLimit, true,false)

        return measureDataModelMapper.simpleTransformList(measureDatas)
    }

    fun getUserModel(userId: Long): UserModel? {
        // A new mapper is built on each call, and the return type is nullable, so callers must
        // handle a null user.
        var userModelMapper = UserModelMapper()

        return userModelMapper.transform(userRepository.getByServerIdFromLocal(userId))
    }

    fun getDataListForHeart(userId: Long, timeLimit: String, dayPartLimit: String): MutableList<MeasuredDataModel> {

        // Sets the last flag to true and keeps the fourth false, the reverse of
        // getDataListIncludeInvalid.
        val measureData = measureRepository.getOneDayOneDataWithUserId(userId, timeLimit, dayPartLimit, false,true)
        return measureDataModelMapper.simpleTransformList(measureData)
    }
}
