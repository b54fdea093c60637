/*
 * Labels only x values 4, 48 and 92 as 00:00, 12:00 and 23:59; every other position gets an empty
 * label.
 */
package com.torravel.health.chart.view.custom

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.IAxisValueFormatter

class CXAxisValueFormatter : IAxisValueFormatter{
    /**
     * toInt truncates, so 4.7 still matches 4.
     */
    override fun getFormattedValue(value: Float, axis: AxisBase?)= when(value.toInt()){
        4->"00:00"
        48->"12:00"
        92->"23:59"
        else->""
    }

}
