/*
 * Receives one day's heart data, shaped as a history entry, for display.
 */
package com.torravel.health.chart.wrist

import com.torravel.health.base.BasePresenter
import com.torravel.health.chart.apiresult.WristHistoryDataResult

interface WristHeartDetailView : BasePresenter.TitleBarView {
    fun showHeartDetail(data: WristHistoryDataResult.HeartData)
}
