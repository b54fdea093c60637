/*
 * Labels axis values by dividing them by four and dropping the fraction, so 10 shows as 2.
 */
package com.torravel.health.chart.view.custom

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.IAxisValueFormatter

class WristActionValueFormatter : IAxisValueFormatter {
    override fun getFormattedValue(value: Float, axis: AxisBase?): String {
        return (value / 4).toInt().toString()
    }
}
