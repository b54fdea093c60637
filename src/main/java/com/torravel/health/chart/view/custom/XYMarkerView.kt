/*
 * Shows a chart point's label and value in a bubble over the touched point.
 */
package com.torravel.health.chart.view.custom

import android.content.Context
import android.view.View
import android.widget.TextView
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import com.torravel.health.R

/**
 * Marker with the touched point's x label (through the chart's x formatter) and its y value,
 * centred above the point.
 */
class XYMarkerView(context: Context, private val xAxisValueFormatter: IAxisValueFormatter) : MarkerView(context, R.layout.chart_marker_layout) {
    private val tvContent: TextView = findViewById<View>(R.id.tvContent) as TextView

    override fun refreshContent(e: Entry, highlight: Highlight?) {
        // The x label comes from the formatter passed in, with a null axis, and y is cut to an
        // integer, e.g. 65.8 shows as 65.
        tvContent.text = "${xAxisValueFormatter.getFormattedValue(e.x, null)} ${e.y.toInt()}"
        super.refreshContent(e, highlight)
    }

    /**
     * Shifting by minus half the width and minus the full height puts the marker's bottom centre
     * on the point.
     */
    override fun getOffset(): MPPointF = MPPointF((-(width / 2)).toFloat(), (-height).toFloat())
}
