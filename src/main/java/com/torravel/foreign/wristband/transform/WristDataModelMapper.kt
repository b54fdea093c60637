/*
 * Converts daily wristband records between the WristData entity and the WristDataModel used by
 * charts, and merges one category of fields between two WristData objects. transform builds a new
 * model from an entity, replacing a negative day timestamp and skipping null values in four
 * nullable fields. toEntity copies every field back unchanged. mergeFields overwrites, in place,
 * only the sport, sleep or heart group chosen by the companion constants, and returns the object
 * it changed.
 */
package com.torravel.foreign.wristband.transform

import com.torravel.health.base.convert.BaseConverter
import com.torravel.health.chart.metrics.WristDataModel
import com.torravel.health.domain.other.date.DateUtils
import com.torravel.health.domain.wrist.WristData
import java.util.Date

/**
 * 对象转换
 */
class WristDataModelMapper : BaseConverter<WristDataModel, WristData>() {

    /**
     * Returns null for a null entity. Otherwise every field is copied into a fresh model, with the
     * adjustments noted below.
     */
    override fun transform(wristData: WristData?): WristDataModel? {
        if (wristData == null) return null
        val data = WristDataModel().apply {
            serverId = wristData.serverId
            userId = wristData.userId
            dayTimeStamp = wristData.dayTimeStamp
            // Only strictly negative values are replaced, so a timestamp of 0 is copied as it is.
            if (wristData.dayTimeStamp < 0) {
                // 时间戳为负时取当天零点
                dayTimeStamp = DateUtils.getZeroTimeStamp(Date())
            }
            distance = wristData.distance
            burnCalories = wristData.burnCalories
            walkStep = wristData.walkStep
            // totalActiveTime, peakExercise, cardiopulmonaryExercise and fatExercise are assigned
            // only when non-null. A null in the entity leaves whatever value WristDataModel()
            // starts with.
            if (wristData.totalActiveTime != null) {
                totalActiveTime = wristData.totalActiveTime
            }
            sportRecord = wristData.sportRecord
            sleepStartTime = wristData.sleepStartTime
            sleepEndTime = wristData.sleepEndTime
            deepSleepTime = wristData.deepSleepTime
            lightSleepTime = wristData.lightSleepTime
            consciousSleepTime = wristData.consciousSleepTime
            sleepRecord = wristData.sleepRecord
            currentHeartRate = wristData.currentHeartRate
            averageHeartRate = wristData.averageHeartRate
            restHeartRate = wristData.restHeartRate
            if (wristData.peakExercise != null) {
                peakExercise = wristData.peakExercise
            }
            if (wristData.cardiopulmonaryExercise != null) {
                cardiopulmonaryExercise = wristData.cardiopulmonaryExercise
            }
            if (wristData.fatExercise != null) {
                fatExercise = wristData.fatExercise
            }
            heartRateRecord = wristData.heartRateRecord
        }
        return data
    }

    /**
     * This override adds no logic of its own, so the list result comes entirely from
     * BaseConverter.
     */
    override fun transform(es: List<WristData>?): List<WristDataModel> {
        return super.transform(es)
    }

    /**
     * Reverses transform but without its special cases: a negative day timestamp is copied as it
     * is, and nullable fields are copied including nulls.
     */
    fun toEntity(model: WristDataModel): WristData {
        val data = WristData().apply {
            serverId = model.serverId
            userId = model.userId
            dayTimeStamp = model.dayTimeStamp
            distance = model.distance
            burnCalories = model.burnCalories
            walkStep = model.walkStep
            totalActiveTime = model.totalActiveTime
            sportRecord = model.sportRecord
            sleepStartTime = model.sleepStartTime
            sleepEndTime = model.sleepEndTime
            deepSleepTime = model.deepSleepTime
            lightSleepTime = model.lightSleepTime
            consciousSleepTime = model.consciousSleepTime
            sleepRecord = model.sleepRecord
            currentHeartRate = model.currentHeartRate
            averageHeartRate = model.averageHeartRate
            restHeartRate = model.restHeartRate
            peakExercise = model.peakExercise
            cardiopulmonaryExercise = model.cardiopulmonaryExercise
            fatExercise = model.fatExercise
            heartRateRecord = model.heartRateRecord
        }
        return data
    }

    /**
     * Copies one group of fields from entity onto model and returns model itself, so the caller's
     * object is changed. For example, type 2 (sleepType) overwrites the six sleep fields and
     * leaves the sport and heart fields untouched. A type that matches no constant returns model
     * unchanged.
     */
    fun mergeFields(entity: WristData, model: WristData, type: Int): WristData {
        // The comparisons read the companion vars at call time, so reassigning one of them changes
        // which group a given type value selects.
        if (type== sportType) {
            model.distance = entity.distance
            model.burnCalories = entity.burnCalories
            model.walkStep = entity.walkStep
            model.totalActiveTime = entity.totalActiveTime
            model.sportRecord = entity.sportRecord
        } else if (type== sleepType) {
            model.sleepStartTime = entity.sleepStartTime

            model.sleepEndTime = entity.sleepEndTime
            model.deepSleepTime = entity.deepSleepTime
            model.lightSleepTime = entity.lightSleepTime
            model.consciousSleepTime = entity.consciousSleepTime
            model.sleepRecord = entity.sleepRecord
        } else if (type== heartType) {
            model.currentHeartRate = entity.currentHeartRate
            model.averageHeartRate = entity.averageHeartRate
            model.restHeartRate = entity.restHeartRate
            model.peakExercise = entity.peakExercise
            model.cardiopulmonaryExercise = entity.cardiopulmonaryExercise
            model.fatExercise = entity.fatExercise
            model.heartRateRecord = entity.heartRateRecord
        }

        return model
    }


    /**
     * These are the category codes for mergeFields: 1 for sport, 2 for sleep, 3 for heart.
     */
    companion object {
         var sportType = 0x00001
         var sleepType = 0x00002
         var heartType = 0x00003
    }
}
