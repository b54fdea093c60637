/*
 * Contract for a sleep detail screen that receives one prepared BraceletSleepData to display.
 */
package com.torravel.health.chart.presentation

import com.torravel.health.base.Presenter
import com.torravel.health.chart.apiresult.WristHistoryDataResult

interface BraceletSleepDetailView : Presenter.View {
    fun renderSleepDetail(braceletSleepData: WristHistoryDataResult.BraceletSleepData)
}
