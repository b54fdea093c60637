/*
 * Receives one history list, sport, sweep or heart, picked by the type passed to the history
 * presenter.
 */
package com.torravel.health.chart.wrist

import com.torravel.health.base.BasePresenter
import com.torravel.health.chart.apiresult.WristHistoryDataResult

interface WristHistoryView : BasePresenter.TitleBarView {
    fun showSportHistory(list: MutableList<WristHistoryDataResult.SportData>)
    fun showSweepHistory(list: MutableList<WristHistoryDataResult.SweepData>)
    fun showHeartHistory(list: MutableList<WristHistoryDataResult.HeartData>)
}
