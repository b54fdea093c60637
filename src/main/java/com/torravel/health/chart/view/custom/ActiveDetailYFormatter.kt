/*
 * Axis formatter for the activity detail chart; getFormattedValue returns an empty string for
 * every value, and getValue is a separate helper that scales a middle value by a count.
 */
package com.torravel.health.chart.view.custom

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import java.text.DecimalFormat

/**
 * 图表的y轴上显示的文字
 */

class ActiveDetailYFormatter(val midFloat: Float):IAxisValueFormatter{

    private val df=DecimalFormat("#")


    /**
     * From 10000 up the product is divided by 1000, rounded to a whole number by the "#" pattern
     * and suffixed K, e.g. 12000 × 2 → "24K", while 500 × 3 → "1500". The threshold tests midFloat
     * alone, not the product.
     */
    fun getValue(midFloat:Float,size:Int):String{
        return if(midFloat>=10000f) df.format(midFloat*size/1000)+"K"
        else (midFloat*size).toInt().toString()
    }


    override fun getFormattedValue(value: Float, axis: AxisBase?): String {
        return ""

    }



}
