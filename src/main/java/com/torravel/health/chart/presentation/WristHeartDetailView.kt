/*
 * View contract that WristHeartDetailPresenter calls with one day's assembled heart-rate data.
 */
package com.torravel.health.chart.presentation

import com.torravel.health.base.Presenter
import com.torravel.health.chart.apiresult.WristHistoryDataResult

interface WristHeartDetailView : Presenter.TitleBarView {
    fun rendDetailView(data: WristHistoryDataResult.WristHeartData)
}
