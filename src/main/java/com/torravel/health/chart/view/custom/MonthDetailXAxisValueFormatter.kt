/*
 * Labels each x position with a month taken from the matching entry's sport_record string, read as
 * a date starting yyyy-MM-dd: the current month, a month number within a year, or year plus month
 * beyond that.
 */
package com.torravel.health.chart.view.custom

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.torravel.health.chart.model.WristDataModel
import com.torravel.health.domain.other.date.DateUtils
import java.util.ArrayList
import java.util.Date

class MonthDetailXAxisValueFormatter(val list: ArrayList<WristDataModel>) : IAxisValueFormatter {


    override fun getFormattedValue(value: Float, axisBase: AxisBase?): String {
        val size = list.size
        val index = value.toInt()
        // Positions outside the list get an empty label.
        if (index >= size || index < 0) return ""
        val model = list[index]
        val curDate = model.sport_record

        // sport_record needs at least ten characters; only that part is parsed into a Date.
        val dateStr = curDate.substring(0, 10)
        val date = DateUtils.stringToDate(dateStr)
        // abs makes past and future months count the same; the difference against now decides the
        // label form.
        val absMonthDiff = Math.abs(DateUtils.getMonthsDiff(date, Date()))
        if (absMonthDiff < 12) {  //在一年范围内 显示月份
            // Only a difference of zero reaches here, shown as 本月 (this month).
            if (absMonthDiff <= 0) {
                return "本月"
            } else {
                // The month part keeps its leading zero, so month 05 gives "05月".
                val monthStr = curDate.split("-").get(1)
                return "${monthStr}月"
            }
        } else {  //显示年份
            val yearStr = curDate.split("-").get(0)
            val monthStr = curDate.split("-").get(1)
            // Twelve months or more away gives year and month, e.g. "yyyy-05月".
            return "${yearStr}-${monthStr}月"
        }

    }

}
