/*
 * Axis formatter that returns an empty string for every value, so the axis shows no label text.
 */
package com.torravel.health.chart.view.activity

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.IAxisValueFormatter

class EmptyAxisValueFormatter: IAxisValueFormatter{
    override fun getFormattedValue(value: Float, axis: AxisBase): String {
        return ""
    }

}
