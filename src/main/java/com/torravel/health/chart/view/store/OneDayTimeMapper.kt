/*
 * Produces the 96 quarter-hour slots of a day for charts. It supplies zero-valued bar and line
 * entries at x 0 to 95, "HH:mm" labels in slot order, and a map from each label back to its slot
 * index. getTimeList()[i] and getHashMap() are inverses, so a time label can be placed on the
 * chart's x axis.
 */
package com.torravel.health.chart.view.store

import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class OneDayTimeMapper {
    fun getBarChartArrayList(): ArrayList<BarEntry> {
        var mBarEntries = ArrayList<BarEntry>()
        // 96 slots of 15 minutes cover 24 hours, and every y starts at 0 for callers to fill in.
        for (i in 0..95) {
            mBarEntries.add(BarEntry(i.toFloat(), 0f))
        }
        return mBarEntries
    }

    fun getLineChartArrayList(): ArrayList<Entry> {
        var mLineEntries = ArrayList<Entry>()
        for (i in 0..95){
            mLineEntries.add(Entry(i.toFloat(),0f))
        }
        return mLineEntries
    }

    fun getHashMap(): HashMap<String, Int> {
        var calendar: Calendar = Calendar.getInstance()
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.MILLISECOND] = 0
        val simpleDateFormat = SimpleDateFormat("HH:mm", Locale.CHINA)

        val hashMap = HashMap<String, Int>()
        hashMap[simpleDateFormat!!.format(calendar.timeInMillis)] = 0
        // Slot i is i×15 minutes after midnight, so "00:15" maps to 1 and "23:45" to 95.
        for (i in 1..95) {
            calendar.add(Calendar.MINUTE, 15)
            hashMap[simpleDateFormat.format(calendar.timeInMillis)] = i
        }
        return hashMap
    }

    fun getTimeList(): ArrayList<String> {
        var timeList = ArrayList<String>()
        var calendar: Calendar = Calendar.getInstance()
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.MILLISECOND] = 0

        val simpleDateFormat = SimpleDateFormat("HH:mm", Locale.CHINA)
        timeList.add(simpleDateFormat!!.format(calendar.timeInMillis))
        for (i in 1..95) {
            calendar.add(Calendar.MINUTE, 15)
            timeList.add(simpleDateFormat.format(calendar.timeInMillis))
        }
        return timeList
    }
}
