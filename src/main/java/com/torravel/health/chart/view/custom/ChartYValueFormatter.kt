/*
 * Shows a y-axis label only for values found in yValueArray, printed as a truncated integer; all
 * other positions stay blank.
 */
package com.torravel.health.chart.view.custom

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.IAxisValueFormatter

class ChartYValueFormatter(private val yValueArray: Array<Float>):IAxisValueFormatter{
    override fun getFormattedValue(value: Float, axis: AxisBase?): String {
        yValueArray.forEach { y ->  }

        // contains compares floats exactly, so 49.999 does not match 50f.
        if (yValueArray.contains(value)){
            return value.toInt().toString()
        }else{
            return ""
        }
    }

}
