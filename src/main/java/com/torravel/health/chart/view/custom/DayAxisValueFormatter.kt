package com.torravel.health.chart.view.custom

import com.github.mikephil.charting.charts.BarLineChartBase
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * x轴日期格式化: an x value is a day of the month counted on from minValueDate's day (the first
 * entry sits at x = its day of month, the next at +1 ...), labelled as that date's "MM/dd".
 */
class DayAxisValueFormatter(private val chart: BarLineChartBase<*>, var minValueDate: Date) : IAxisValueFormatter {
    private val format = SimpleDateFormat("MM/dd", Locale.getDefault())

    /** The date that the x value stands for. */
    fun dateOf(value: Float): Date {
        val cal = Calendar.getInstance()
        cal.time = minValueDate
        val base = cal.get(Calendar.DAY_OF_MONTH)
        cal.add(Calendar.DAY_OF_MONTH, Math.round(value) - base)
        return cal.time
    }

    override fun getFormattedValue(value: Float, axis: AxisBase?): String = format.format(dateOf(value))
}
