package com.torravel.health.chart.view.formatter

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.torravel.health.domain.other.date.DateUtils

class TimeAxisFormatter : IAxisValueFormatter {
    override fun getFormattedValue(value: Float, axis: AxisBase?): String {
        var array = DateUtils.splitTime(value.toInt())

        // A one-character second part gets a leading "0", so the parts "8" and "3" are shown as
        // "8:03".
        return array[0] + ":" + if(array[1].length == 1) "0" + array[1] else array[1]
    }

    override fun getDecimalDigits(): Int {
        return 0
    }

}
