/*
 * View contract that WristSweepDetailPresenter fills with the day's detail records; it requires
 * java.util.ArrayList rather than any list.
 */
package com.torravel.health.chart.presentation

import com.torravel.health.base.Presenter
import com.torravel.health.chart.apiresult.WristPeyDayDetailResult

import java.util.ArrayList

interface WristSweepDetailView : Presenter.TitleBarView {
    fun rendDetailView(list: ArrayList<WristPeyDayDetailResult.WristPeyDayDetailData>)
}
