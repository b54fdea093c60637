/*
 * Holds wristband activity, sleep, heart rate and exercise readings as mutable properties with
 * zero or empty-string defaults, and converts itself to the domain WristData through a mapper.
 */
package com.torravel.health.chart.model

import com.torravel.foreign.wristband.mapper.WristDataModelMapper
import com.torravel.health.domain.wrist.WristData

/**
 * Every parameter has a default, so this can be built with no arguments; the generated equals,
 * hashCode and copy cover only these parameters, not sleepTime.
 */
data class WristDataModel(
        var serverId:Long = 0,
        var b_user_id:Long = 0,
        var dayTimeStamp: Long = 0,
        var distance: Int = 0,
        var burn_calories: Int = 0,
        var walk_step: Int = 0,
        var total_active_time: Int = 0,
        var sport_record: String = "",
        var sleep_start_time: Long = 0,
        var sleep_end_time: Long = 0,
        var deep_sleep_time: Int = 0,
        var light_sleep_time: Int = 0,
        var conscious_sleep_time: Int = 0,
        var sleep_record: String = "",
        var current_heart_rate: Int = 0,
        var average_heart_rate: Int = 0,
        var rest_heart_rate: Int = 0,
        var heart_rate_record: String = "",
        var peak_exercise: Int = 0,
        var cardiopul_monary_exercise: Int = 0,
        var fat_exercise: Int = 0
) {
    // Always derived from the sleep start and end times; the stored value is never read
    var sleepTime: Long = 0
        get() = sleep_end_time - sleep_start_time
        set(value) { field = value }

    /**
     * Each read builds a new mapper and converts the current field values, so nothing is cached.
     */
    val entity: WristData
      get() = WristDataModelMapper().modelToEntity(this)
}
