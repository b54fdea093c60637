/*
 * Labels x values 20, 720 and 1420 as 00:00, 12:00 and 23:59 and leaves every other tick blank.
 */
package com.torravel.health.chart.view.custom

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.IAxisValueFormatter

class HeartXAxisValueFormatter:IAxisValueFormatter{
    /**
     * Fractions truncate first, so 720.9 still reads 12:00.
     */
    override fun getFormattedValue(value: Float, axis: AxisBase?) = when(value.toInt()){
        20-> "00:00"
        720->"12:00"
        1420->"23:59"
        else->""
    }

}
