/*
 * Plain mutable holder for the day's wristband totals: step goal, steps, distance, calories and
 * sleep minutes split into deep, light and awake phases. Its getters turn minute counts into
 * display text through DateUtils.
 */
package com.torravel.health.measure.model

import com.torravel.health.domain.other.date.DateUtils

class MeasureWristModel {

    var goalStep = 0
    var curStep = 0
    var distance = 0f
    var kcalValue = 0

    var totalSweepMin = 0 // 总睡眠
    var deepSweepMin = 0
    var lightSweepMin = 0
    var soberSweepMin = 0

    fun getTotalSweepStr(): String = DateUtils.minTransformToStr(totalSweepMin)


    /**
     * Holds the first two parts returned by minTransformHourMin for deepSweepMin, followed by a
     * fixed label. The array is rebuilt on every read, so it reflects the current field value.
     */
    val deepSweepStrs: Array<String>
        get() {
            val min = DateUtils.minTransformHourMin(deepSweepMin)
            return arrayOf(min[0], min[1], "深睡")
        }

    val lightSweepStrs: Array<String>
        get() {
            val min = DateUtils.minTransformHourMin(lightSweepMin)
            return arrayOf(min[0], min[1], "浅睡")
        }

    val soberSweepStrs: Array<String>
        get() {
            val min = DateUtils.minTransformHourMin(soberSweepMin)
            return arrayOf(min[0], min[1], "清醒")
        }

}
