/*
 * Receives the fetched day detail list, typed as a read-only List, for display.
 */
package com.torravel.health.chart.wrist

import com.torravel.health.base.BasePresenter
import com.torravel.health.chart.apiresult.WristPeyDayDetailResult

interface WristPeyDayView : BasePresenter.TitleBarView {
    fun showPeyDayDetail(list: List<WristPeyDayDetailResult.WristPeyDayDetailData>)
}
