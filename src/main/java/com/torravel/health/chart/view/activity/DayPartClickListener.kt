/*
 * Opens a popup for choosing one of three day parts and, on selection, stores the chosen index in
 * the fragment and reloads its data for that part.
 */
package com.torravel.health.chart.view.activity

import android.content.Context
import android.view.View
import com.torravel.health.R
import com.torravel.health.other.widget.popupwindow.TopicPopupWindow
import kotlin.Pair

internal class DayPartClickListener(private val fragment: NewChartFragment, private val context: Context) : (View?) -> Unit {

    override fun invoke(view: View?) {
        //设置点击函数
        val tupleList = ArrayList<Pair<Int, String>>()
        // Reads entries 0 to 2 of oneDayPartStrs, so that list needs at least three items.
        tupleList.add(Pair(R.drawable.morning_image,fragment.oneDayPartStrs[0]))
        tupleList.add(Pair(R.drawable.afternoon_image,fragment.oneDayPartStrs[1]))
        tupleList.add(Pair(R.drawable.all_day_image,fragment.oneDayPartStrs[2]))
        val topicPopupWindow = TopicPopupWindow(context, fragment.themeColor, tupleList, fragment.curDayPartString)
        // The clicked index is stored as curDayPartString before the reload.
        topicPopupWindow.onIndexClickListener = { index ->
            fragment.curDayPartString = index
            fragment.getDayPartDataList(index)
        }
        topicPopupWindow.show(fragment.dayPartTv, true)
    }

}
