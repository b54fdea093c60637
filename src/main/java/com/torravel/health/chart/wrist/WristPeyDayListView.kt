/*
 * Receives the day detail list fetched by the list presenter, typed as an ArrayList.
 */
package com.torravel.health.chart.wrist

import com.torravel.health.base.BasePresenter
import com.torravel.health.chart.apiresult.WristPeyDayDetailResult

interface WristPeyDayListView : BasePresenter.TitleBarView {
    fun showPeyDayDetail(list: ArrayList<WristPeyDayDetailResult.WristPeyDayDetailData>)
}
