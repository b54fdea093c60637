/*
 * Y-axis formatter for the sleep detail chart; every branch, including midSleepTime and its
 * double, returns an empty string.
 */
package com.torravel.health.chart.view.custom

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.IAxisValueFormatter

class SleepDetailYFormatter(val midSleepTime:Float): IAxisValueFormatter {
    override fun getFormattedValue(value: Float, axis: AxisBase?)= when(value){
        midSleepTime->""
        midSleepTime*2->""
        else -> ""
    }

}
