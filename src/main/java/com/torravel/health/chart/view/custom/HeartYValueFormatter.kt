/*
 * Derives a round middle value from max and labels only the y ticks at 1.2, 1.6 and 2 times that
 * middle.
 */
package com.torravel.health.chart.view.custom

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.IAxisValueFormatter

class HeartYValueFormatter(val max:Float) : IAxisValueFormatter{

    private var mid:Float=0f

    /**
     * Halves the first two digits of max and pads zeros up to max's digit count minus one: 150 →
     * 15/2 = 7 → "70", giving labels at 84, 112 and 140. max must be at least 10, since
     * substring(0, 2) needs two digits.
     */
    init{

        var maxStr=max.toInt().toString()
        val maxHead=maxStr.substring(0,2)
        var midStr= (maxHead.toInt()/2).toString()
        if(midStr=="0") midStr="1"
        for (i in 0..maxStr.length-3)
            midStr += "0"

        mid=midStr.toFloat()
    }

    override fun getFormattedValue(value: Float, axis: AxisBase?)  = when(value.toInt()){
        (mid*1.2f).toInt()->"${value.toInt()}"
        (mid*1.6f).toInt()->"${value.toInt()}"
        (mid*2f).toInt()->"${value.toInt()}"
        else->""
     }


}
