/*
 * Formats the values drawn on data points by the index type held in curIndexType, which callers
 * set before the chart draws; one instance follows whatever type was last assigned.
 */
package com.torravel.health.chart.view.custom

import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.IValueFormatter
import com.github.mikephil.charting.utils.ViewPortHandler
import com.torravel.health.chart.model.IndexConstant
import com.torravel.health.domain.other.number.NumberUtils
import com.torravel.health.domain.other.sp.SpHelper

/**
 * 控制各项指标的值的显示
 */
class ChartValueFormatter() : IValueFormatter {

    /**
     * Starts as the first entry of IndexConstant.IndexTypeAry.
     */
    var curIndexType = IndexConstant.IndexTypeAry[0] //当前指数类型

    override fun getFormattedValue(value: Float, entry: Entry?, dataSetIndex: Int, viewPortHandler: ViewPortHandler?): String {
        return when (curIndexType) {
            // Weight uses format2 when the stored unit setting is kg and format otherwise; the
            // setting is read on every call.
            IndexConstant.TYPE_WEIGHT -> if (SpHelper.getInstance().isKg) NumberUtils.format2(value) else NumberUtils.format(value)
            // BMR truncates, e.g. 1523.8 → "1523".
            IndexConstant.TYPE_BMR -> value.toInt().toString()
            else -> NumberUtils.format(value)
        }
    }
}
