/*
 * Contract for wristband history charts: heart, sweep and sport renderers, a goal refresh, and a
 * shared day-number helper.
 */
package com.torravel.health.chart.presentation

import com.torravel.health.base.Presenter
import com.torravel.health.chart.apiresult.WristHistoryDataResult

interface IWristChartView : Presenter.TitleBarView {

    fun rendHeartHistoryView(dataList: List<WristHistoryDataResult.WristHeartData>)
    fun rendSweepHistoryView(dataList: List<WristHistoryDataResult.WristSweepData>)
    fun rendHistoryView(dataList: List<WristHistoryDataResult.WristSportData>)
    fun refreshGoal(goal: Int)

    /**
     * Returns the last two characters with a leading zero dropped: text ending in 07 gives 7, and
     * text ending in 17 gives 17. Input shorter than two characters makes substring throw.
     */
    fun getDataDay(recordDate: String): String {
        val result = recordDate.substring(recordDate.length - 2, recordDate.length - 1)
        val finalResult = if (result == "0") {
            recordDate.substring(recordDate.length - 1, recordDate.length)

        } else {
            recordDate.substring(recordDate.length - 2, recordDate.length)
        }
        return finalResult
    }


}
