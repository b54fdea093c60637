/*
 * Builds x-axis labels for a chart from a list of WristDataModel records, using the axis value as
 * the list index. The first ten characters of each record's sport_record are parsed as a date and
 * compared with now. Near records get a fixed label. Records within twelve months show month/day.
 * Older records also carry a two-digit year prefix.
 */
package com.torravel.health.chart.view.custom

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.torravel.health.chart.model.WristDataModel
import com.torravel.health.domain.other.date.DateUtils
import java.util.Date

class WeekDetailXAxisValueFormatter(val list: ArrayList<WristDataModel>) : IAxisValueFormatter{
    override fun getFormattedValue(value: Float, axis: AxisBase?): String {
        val position = value.toInt()
        // A fractional value is truncated first, so 2.7 reads index 2; an index outside the list
        // gives an empty label.
        if (position >= list.size || position < 0) return ""
        val sportRecord = list.get(position).sport_record
        val recordString = sportRecord.substring(0, 10)
        val intervalDays = DateUtils.getDaysDiff(DateUtils.stringToDate(recordString), Date())
        if (intervalDays <= 6) {
            return "本周"
        }
        val intervalMonth = DateUtils.getMonthsDiff(DateUtils.stringToDate(recordString), Date())
        if (Math.abs(intervalMonth) < 12) {
            // A record split into six parts p0..p5 gives "p1/p2-p4/p5"; three parts give "p1/p2".
            val strings = sportRecord.split("-")
            return if (strings.size > 3){
                strings[1] + "/" + strings[2] + "-" + strings[4] + "/" + strings[5]
            }else{
                strings[1] + "/" + strings[2]
            }
        }
        val strings = sportRecord.split("-")
        return if (strings.size > 3){
            // substring(2, 4) of the first part keeps its last two characters, giving
            // "yy-p1/p2-p4/p5".
            strings[0].substring(2, 4) + "-" + strings[1] + "/" + strings[2] + "-" + strings[4] + "/" + strings[5]
        }else{
            strings[0].substring(2, 4) + "-" + strings[1] + "/" + strings[2]
        }
    }
}
