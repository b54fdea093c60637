/*
 * Holds one calendar cell, meaning its date, flags for current month, today and chosen date, and
 * that day's measured records, and reports whether any record is history-selected.
 */
package com.torravel.health.measure.model.history

import com.torravel.health.measure.model.MeasuredDataModel

import java.util.Date

data class HistoryCalendarItemData(//日期
                                   var date: Date,
                                   var isCurMonth: Boolean = true,//是否本月
                                   var isToday: Boolean = false, //是否是今天
                                   var itselfSelected: Boolean = false,//自身选中
                                   val dataList: ArrayList<MeasuredDataModel> = ArrayList<MeasuredDataModel>()//数据列表
) {

    fun isChildSelected(): Boolean {
        return dataList.size > 0 && judgeChildSelected()
    }

    /**
     * Returns true at the first record whose isHistorySelected is set, and false for an empty
     * list.
     */
    fun judgeChildSelected(): Boolean {
        dataList.forEach { model ->
            if (model.isHistorySelected) return true
        }

        return false
    }

    val hasData: Boolean
        get() = dataList.size > 0

}
