/*
 * Labels axis values as hour:minute text, passing the truncated value to
 * DateUtils.minTransformHourMin and joining its first two parts with a colon.
 */
package com.torravel.health.chart.view.custom

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.torravel.health.domain.other.date.DateUtils

class WristHeartValueFormatter : IAxisValueFormatter{
    override fun getFormattedValue(value: Float, axis: AxisBase?): String {
        val time = DateUtils.minTransformHourMin(value.toInt())
        // A one-character minute string gets a "0" prepended, so "0" shows as "00".
        return time[0] + ":" + if (time[1].length == 1) "0" + time[1] else time[1]
    }
}
