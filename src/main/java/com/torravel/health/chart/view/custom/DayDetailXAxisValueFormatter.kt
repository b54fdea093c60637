/*
 * Maps each x position to the list entry at that index and labels it with the entry's day
 * timestamp, formatted through DateUtils.dateToStringForDayDetail.
 */
package com.torravel.health.chart.view.custom

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.torravel.health.chart.model.WristDataModel
import com.torravel.health.domain.other.date.DateUtils
import java.util.ArrayList
import java.util.Date

class DayDetailXAxisValueFormatter(val list: ArrayList<WristDataModel>) : IAxisValueFormatter {


    override fun getFormattedValue(value: Float, axisBase: AxisBase?): String {
        val size = list.size
        val index = value.toInt()
        // Positions outside the list, such as -1 or list.size, get an empty label; 2.7 truncates
        // to entry 2.
        if (index >= size || index < 0) return ""
        val model = list[index]

        // Date(Long) reads the stamp as milliseconds since the epoch.
        return DateUtils.dateToStringForDayDetail(Date(model.dayTimeStamp))
    }

}
