/*
 * Contract for a one-day activity detail screen: it draws a bar chart from day-detail entries and
 * a summary from one WristDataModel.
 */
package com.torravel.health.chart.presentation

import com.torravel.health.base.Presenter
import com.torravel.health.chart.apiresult.WristPeyDayDetailResult
import com.torravel.health.chart.model.WristDataModel

interface BraceletActiveOneDayDetailView : Presenter.TitleBarView {
    fun renderBarChart(dataList: ArrayList<WristPeyDayDetailResult.WristPeyDayDetailData>)

    fun renderBaseData(wristData: WristDataModel)
}
