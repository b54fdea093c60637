/*
 * Converts daily wristband records between WristDataModel and WristData, and flattens a model into
 * a key-value map. modelToEntity copies every data field of a model into a fresh WristData.
 * transform goes the other way: it copies only non-null fields and replaces a negative day stamp
 * with one computed from the current date. entityTransModel merges one group of fields from one
 * WristData into another, with the group chosen by the companion TYPE_ constants, and returns the
 * target. wristDataModelToMap builds string-keyed entries and divides the three time stamps by
 * 1000.
 */
package com.torravel.foreign.wristband.mapper

import com.torravel.health.base.mapper.BaseModelMapper
import com.torravel.health.chart.model.WristDataModel
import com.torravel.health.domain.other.date.DateUtils
import com.torravel.health.domain.wrist.WristData

import java.util.Date

/**
 * WristData Model数据转换器
 */
class WristDataModelMapper : BaseModelMapper<WristDataModel, WristData>() {

    /**
     * These are category codes compared against the type argument of entityTransModel. The private
     * setters let only the companion reassign them. The five TYPE_ values must stay distinct,
     * because the first matching branch wins.
     */
    companion object {
        var TYPE_SPORT = 1
            private set
        var TYPE_SLEEP = 2
            private set
        var TYPE_HEART = 3
            private set
        var TYPE_ALL = 4
            private set
        var TYPE_SPORT_RECORD_ONLY = 5
            private set

        var FLAG_SAVE = 1
            private set
    }


    /**
     * Builds a new WristData and copies the server id, user id, day stamp and all eighteen sport,
     * sleep and heart fields straight across, with no null checks or conversion; transform is the
     * reverse direction and skips nulls.
     */
    fun modelToEntity(model: WristDataModel): WristData {
        var wristDatas = WristData()
        wristDatas.serverId = model.serverId
        wristDatas.b_user_id = model.b_user_id
        wristDatas.dayTimeStamp = model.dayTimeStamp
        wristDatas.distance = model.distance
        wristDatas.burn_calories = model.burn_calories
        wristDatas.walk_step = model.walk_step
        wristDatas.total_active_time = model.total_active_time
        wristDatas.sport_record = model.sport_record
        wristDatas.sleep_start_time = model.sleep_start_time
        wristDatas.sleep_end_time = model.sleep_end_time
        wristDatas.deep_sleep_time = model.deep_sleep_time
        wristDatas.light_sleep_time = model.light_sleep_time
        wristDatas.conscious_sleep_time = model.conscious_sleep_time
        wristDatas.sleep_record = model.sleep_record
        wristDatas.current_heart_rate = model.current_heart_rate
        wristDatas.average_heart_rate = model.average_heart_rate
        wristDatas.rest_heart_rate = model.rest_heart_rate
        wristDatas.peak_exercise = model.peak_exercise
        wristDatas.cardiopul_monary_exercise = model.cardiopul_monary_exercise
        wristDatas.fat_exercise = model.fat_exercise
        wristDatas.heart_rate_record = model.heart_rate_record

        return wristDatas
    }


    /**
     * Copies one group of fields from entity onto model in place and returns that same object, so
     * the caller's model instance is changed. Fields outside the chosen group keep their old
     * values, and a type matching no constant leaves model untouched. For example, type 5 copies
     * only total_active_time and sport_record, while type 1 also copies distance, burn_calories
     * and walk_step.
     */
    fun entityTransModel(entity: WristData, model: WristData, type: Int): WristData {
        if (type == TYPE_SPORT) {
            model.distance = entity.distance
            model.burn_calories = entity.burn_calories
            model.walk_step = entity.walk_step
            model.total_active_time = entity.total_active_time
            model.sport_record = entity.sport_record
        } else if (type == TYPE_SPORT_RECORD_ONLY) {
            model.total_active_time = entity.total_active_time
            model.sport_record = entity.sport_record
        } else if (type == TYPE_SLEEP) {
            model.sleep_start_time = entity.sleep_start_time
            model.sleep_end_time = entity.sleep_end_time
            model.deep_sleep_time = entity.deep_sleep_time
            model.light_sleep_time = entity.light_sleep_time
            model.conscious_sleep_time = entity.conscious_sleep_time
            model.sleep_record = entity.sleep_record
        } else if (type == TYPE_HEART) {
            model.current_heart_rate = entity.current_heart_rate
            model.average_heart_rate = entity.average_heart_rate
            model.rest_heart_rate = entity.rest_heart_rate
            model.peak_exercise = entity.peak_exercise
            model.cardiopul_monary_exercise = entity.cardiopul_monary_exercise
            model.fat_exercise = entity.fat_exercise
            model.heart_rate_record = entity.heart_rate_record
        } else if (type == TYPE_ALL) {
            model.distance = entity.distance
            model.burn_calories = entity.burn_calories
            model.walk_step = entity.walk_step
            model.total_active_time = entity.total_active_time
            model.sport_record = entity.sport_record
            model.sleep_start_time = entity.sleep_start_time
            model.sleep_end_time = entity.sleep_end_time
            model.deep_sleep_time = entity.deep_sleep_time
            model.light_sleep_time = entity.light_sleep_time
            model.conscious_sleep_time = entity.conscious_sleep_time
            model.sleep_record = entity.sleep_record
            model.current_heart_rate = entity.current_heart_rate
            model.average_heart_rate = entity.average_heart_rate
            model.rest_heart_rate = entity.rest_heart_rate
            model.peak_exercise = entity.peak_exercise
            model.cardiopul_monary_exercise = entity.cardiopul_monary_exercise
            model.fat_exercise = entity.fat_exercise
            model.heart_rate_record = entity.heart_rate_record
        }

        return model
    }

    /**
     * Fills a new HashMap keyed by snake_case names, leaving out serverId and b_user_id. Counts
     * and record strings go in unchanged, and only the three stamps are divided by 1000.
     */
    fun wristDataModelToMap(model: WristDataModel): Map<String, Any> {
        var map = HashMap<String, Any>()
        // For example, a dayTimeStamp of 1,600,000,000,000 is stored as 1,600,000,000.
        map.put("day_time_stamp", model.dayTimeStamp / 1000)
        map.put("distance", model.distance)
        map.put("burn_calories", model.burn_calories)
        map.put("walk_step", model.walk_step)
        map.put("total_active_time", model.total_active_time)
        map.put("sport_record", model.sport_record)

        // The sleep start and end stamps get the same division by 1000, while the sleep durations
        // below are passed as they are.
        map.put("sleep_start_time", model.sleep_start_time / 1000)
        map.put("sleep_end_time", model.sleep_end_time / 1000)
        map.put("deep_sleep_time", model.deep_sleep_time)
        map.put("light_sleep_time", model.light_sleep_time)
        map.put("conscious_sleep_time", model.conscious_sleep_time)
        map.put("sleep_record", model.sleep_record)

        map.put("current_heart_rate", model.current_heart_rate)
        map.put("average_heart_rate", model.average_heart_rate)
        map.put("rest_heart_rate", model.rest_heart_rate)
        map.put("peak_exercise", model.peak_exercise)
        map.put("cardiopul_monary_exercise", model.cardiopul_monary_exercise)
        map.put("fat_exercise", model.fat_exercise)
        map.put("heart_rate_record", model.heart_rate_record)
        return map
    }


    /**
     * Returns null for null input. Otherwise it starts from a fresh WristDataModel and overwrites
     * only the fields that are non-null in e, so missing values keep WristDataModel's defaults.
     */
    override fun transform(e: WristData?): WristDataModel? {
        if (e == null) return null
        val wristDataModel = WristDataModel()
        if (e.serverId != null) wristDataModel.serverId = e.serverId
        if (e.b_user_id != null) wristDataModel.b_user_id = e.b_user_id
        if (e.dayTimeStamp != null) {
            wristDataModel.dayTimeStamp = e.dayTimeStamp

            // A negative day stamp is replaced by DateUtils.getZeroTimeStamp for the current Date,
            // so -1 becomes today's computed stamp; zero and positive stamps pass through
            // unchanged.
            if (e.dayTimeStamp != null && e.dayTimeStamp < 0) {
                val currentTimeStamp = DateUtils.getZeroTimeStamp(Date())
                wristDataModel.dayTimeStamp = currentTimeStamp
            }
        }
        // Every remaining field follows the same rule: it is copied only when it is not null.
        if (e.distance != null) wristDataModel.distance = e.distance
        if (e.burn_calories != null) wristDataModel.burn_calories = e.burn_calories
        if (e.walk_step != null) wristDataModel.walk_step = e.walk_step
        if (e.total_active_time != null) wristDataModel.total_active_time = e.total_active_time
        if (e.sport_record != null) wristDataModel.sport_record = e.sport_record
        if (e.sleep_start_time != null) wristDataModel.sleep_start_time = e.sleep_start_time
        if (e.sleep_end_time != null) wristDataModel.sleep_end_time = e.sleep_end_time
        if (e.deep_sleep_time != null) wristDataModel.deep_sleep_time = e.deep_sleep_time
        if (e.light_sleep_time != null) wristDataModel.light_sleep_time = e.light_sleep_time
        if (e.conscious_sleep_time != null) wristDataModel.conscious_sleep_time = e.conscious_sleep_time
        if (e.sleep_record != null) wristDataModel.sleep_record = e.sleep_record
        if (e.current_heart_rate != null) wristDataModel.current_heart_rate = e.current_heart_rate
        if (e.average_heart_rate != null) wristDataModel.average_heart_rate = e.average_heart_rate
        if (e.rest_heart_rate != null) wristDataModel.rest_heart_rate = e.rest_heart_rate
        if (e.peak_exercise != null) wristDataModel.peak_exercise = e.peak_exercise
        if (e.cardiopul_monary_exercise != null) wristDataModel.cardiopul_monary_exercise = e.cardiopul_monary_exercise
        if (e.fat_exercise != null) wristDataModel.fat_exercise = e.fat_exercise
        if (e.heart_rate_record != null) wristDataModel.heart_rate_record = e.heart_rate_record
        return wristDataModel
    }

    /**
     * Adds no behaviour of its own; the list result is whatever BaseModelMapper.transform produces
     * for es.
     */
    override fun transform(es: List<WristData>?): List<WristDataModel> {
        return super.transform(es)
    }
}
