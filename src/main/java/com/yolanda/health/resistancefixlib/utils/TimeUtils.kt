package com.yolanda.health.resistancefixlib.utils

import java.util.Calendar
import java.util.Date

/**
 * Time helpers for the resistance fix: which part of the day a measurement was taken in, and how
 * far apart two measurements are.
 */
object TimeUtils {

    const val DAY_TYPE_MORNING = 0
    const val DAY_TYPE_AFTERNOON = 1
    const val DAY_TYPE_EVENING = 2

    /**
     * Part of the day: before 12:00 morning, 12:00 to 18:00 afternoon, from 18:00 evening.
     */
    fun getDateDayType(date: Date): Int {
        val calendar = Calendar.getInstance()
        calendar.time = date
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        return when {
            hour < 12 -> DAY_TYPE_MORNING
            hour < 18 -> DAY_TYPE_AFTERNOON
            else -> DAY_TYPE_EVENING
        }
    }

    /**
     * Milliseconds between the two dates, whichever comes first.
     */
    fun getDifMills(first: Date, second: Date): Long {
        return Math.abs(second.time - first.time)
    }
}
