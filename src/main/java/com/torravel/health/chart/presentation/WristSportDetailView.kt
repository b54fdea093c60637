/*
 * View contract that WristSportDetailPresenter fills with the day's detail records, accepting any
 * MutableList.
 */
package com.torravel.health.chart.presentation

import com.torravel.health.base.Presenter
import com.torravel.health.chart.apiresult.WristPeyDayDetailResult

interface WristSportDetailView : Presenter.TitleBarView {
    fun rendDetailView(list: MutableList<WristPeyDayDetailResult.WristPeyDayDetailData>)
}
