/*
 * Turns an axis value into a label by dividing it by four and truncating toward zero, so 9.0 shows
 * as "2" and -5.0 as "-1".
 */
package com.torravel.health.chart.view.formatter

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.IAxisValueFormatter

class QuarterAxisFormatter : IAxisValueFormatter {
    override fun getFormattedValue(value: Float, axis: AxisBase?): String {
        return (value/4.0f).toInt().toString()
    }

    override fun getDecimalDigits(): Int {
        return 0
    }
}
