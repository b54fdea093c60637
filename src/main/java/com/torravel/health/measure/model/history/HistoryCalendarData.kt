/*
 * Builds the cells of a one-month calendar grid that starts on Sunday: first padding days from the
 * previous month, then one cell per day of the chosen month, marked for today and for the chosen
 * date. Measured records are handed out to the day cells in a single pass alongside the days.
 */
package com.torravel.health.measure.model.history

import com.torravel.health.domain.other.date.DateUtils
import com.torravel.health.measure.model.MeasuredDataModel

import java.util.Calendar
import java.util.Date

data class HistoryCalendarData(
        var date: Date,
        val dataList: ArrayList<HistoryCalendarItemData>
) {

    constructor(chooseDate: Date, datas: List<MeasuredDataModel> = emptyList()) : this(chooseDate, ArrayList<HistoryCalendarItemData>()) {

        val c = Calendar.getInstance()
        c.time = chooseDate
        c.set(Calendar.DAY_OF_MONTH, 1)

        val firstDayDate = c.time
        // If the 1st is a Wednesday, DAY_OF_WEEK is 4, so 3 padding cells are made at offsets -3,
        // -2 and -1 (Sun, Mon, Tue).
        val firstDayOfWeek = c.get(Calendar.DAY_OF_WEEK) - 1 //day of week约定开始的一天是星期日
        val dayInMonth = c.getActualMaximum(Calendar.DAY_OF_MONTH)

        //前面部分
        for (i in 0 until firstDayOfWeek) {
            //第一天往后退单位天
            val cDate = DateUtils.getDifferDay(firstDayDate, -(firstDayOfWeek - i))
            val itemData = HistoryCalendarItemData(cDate)
            itemData.isCurMonth = false;
            dataList.add(itemData)
        }

        val todayDate = Date();
        //后面部分
        var m = 0
        for (i in 0 until dayInMonth) {
            //第一天往后单位天
            val cDate = DateUtils.getDifferDay(firstDayDate, i)
            val itemData = HistoryCalendarItemData(cDate)
            itemData.isToday = DateUtils.isSameDay(cDate, todayDate);
            itemData.itselfSelected = DateUtils.isSameDay(cDate, chooseDate)
            // The cursor m only advances on a match, so datas must be sorted by date and start
            // within the month; the first record that falls on a later day stops the loop for this
            // cell.
            for (n in m until datas.size) {
                if (DateUtils.isSameDay(cDate, datas[n].date)) {
                    itemData.dataList.add(datas[n])
                    m++;
                } else {
                    break;
                }
            }

            dataList.add(itemData)
        }

    }

}
