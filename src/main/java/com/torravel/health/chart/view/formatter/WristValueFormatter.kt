/*
 * Formats chart point values according to the report index held in mode. Weight uses two decimals
 * when the kilogram preference is set and one otherwise. Water shows a truncated integer, and any
 * other index gets one decimal.
 */
package com.torravel.health.chart.view.formatter

import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.IValueFormatter
import com.github.mikephil.charting.utils.ViewPortHandler
import com.torravel.health.chart.metrics.ReportIndexConstants
import com.torravel.health.domain.format.NumberFormats
import com.torravel.health.domain.prefs.PrefsManager

class WristValueFormatter : IValueFormatter {

    /**
     * Chooses the format branch and starts as the first entry of ReportIndexConstants.indexes.
     */
    var mode = ReportIndexConstants.indexes[0]

    override fun getFormattedValue(value: Float, entry: Entry?, dataSetIndex: Int, viewPortHandler: ViewPortHandler?): String {
        return if (mode == ReportIndexConstants.indexWeight) {
            if (PrefsManager.getInstanceOrNull().isKilogramUnit)
                NumberFormats.formatTwoDecimals(value)
            else NumberFormats.formatOneDecimal(value)
        }
        else if (mode == ReportIndexConstants.indexWater) {
            // Truncates toward zero, so 250.9 shows as "250".
            value.toInt().toString()
        } else
            NumberFormats.formatOneDecimal(value)
    }

}
