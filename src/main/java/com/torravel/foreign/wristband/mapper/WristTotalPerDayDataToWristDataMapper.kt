/*
 * Converts one per-day wristband summary bean from a server result into a WristData domain object.
 * transform always builds a new WristData and forces the copy, while entityToModel can also fill
 * an existing instance. The copy takes the user id, steps, calories, distance, sleep times and
 * heart-rate values, and turns the record date into dayTimeStamp.
 */
package com.torravel.foreign.wristband.mapper

import com.torravel.health.base.mapper.BaseModelMapper
import com.torravel.health.domain.other.date.DateUtils
import com.torravel.health.domain.wrist.WristData
import com.torravel.health.wristband.model.WristTotalDataPerDay
import com.torravel.health.wristband.model.WristTotalDataResult

class WristTotalPerDayDataToWristDataMapper : BaseModelMapper<WristData,WristTotalDataResult.WristbandsBean>(){
    override fun transform(wristTotalDataPerDay: WristTotalDataResult.WristbandsBean): WristData {
        // isForce is true so the fields are copied whatever serverId the new object starts with.
        return entityToModel(WristData(), wristTotalDataPerDay,true)
    }
    fun entityToModel(wristData: WristData, wristTotalDataPerDay: WristTotalDataResult.WristbandsBean,isForce:Boolean=false): WristData {
        // Unless forced, data whose serverId is 0 is left untouched
        if (isForce || wristData.serverId != 0L) {
            // The record is marked with serverId 1, so a later non-forced entityToModel call on
            // this same object passes the guard and overwrites it.
            wristData.serverId=1L
            wristData.b_user_id =  wristTotalDataPerDay.user_id.toLong()
            // The record_date string is parsed into a Date by DateUtils.stringToDate, then passed
            // to getZeroTimeStamp, and the result is stored as dayTimeStamp.
            wristData.dayTimeStamp = DateUtils.getZeroTimeStamp(DateUtils.stringToDate(wristTotalDataPerDay.record_date))
            wristData.walk_step=wristTotalDataPerDay.step_number
            wristData.burn_calories=wristTotalDataPerDay.calorie
            wristData.distance=wristTotalDataPerDay.distance
            wristData.light_sleep_time=wristTotalDataPerDay.light_sleep_time
            wristData.deep_sleep_time=wristTotalDataPerDay.deep_sleep_time
            // The bean's sober_time is stored as conscious_sleep_time.
            wristData.conscious_sleep_time=wristTotalDataPerDay.sober_time
            wristData.current_heart_rate=wristTotalDataPerDay.current_heart_rate
            wristData.average_heart_rate = wristTotalDataPerDay.average_heart_rate
            wristData.rest_heart_rate = wristTotalDataPerDay.rest_heart_rate
            wristData.heart_rate_record = wristTotalDataPerDay.heart_record
        }
        return wristData
    }

    fun modelToEntity(model: WristData): WristTotalDataPerDay {
         return WristTotalDataPerDay()
    }

}
