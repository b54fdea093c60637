/*
 * Fetches one day's heart detail and repackages it as a history heart entry for the view.
 * loadHeartDetail subscribes to the repository call. On each result it copies the current, average
 * and resting heart rate and the heart record, together with the requested recordDate, into a
 * HeartData. Errors go only to the base subscriber.
 */
package com.torravel.health.chart.wrist

import com.torravel.health.base.BasePresenter
import com.torravel.health.base.TitleBarSubscriber
import com.torravel.health.chart.apiresult.WristHeartDetailResult
import com.torravel.health.chart.apiresult.WristHistoryDataResult
import com.torravel.health.chart.view.wristband.WristChartRepository
import com.torravel.health.domain.config.ApiConfig

class WristHeartDetailPresenter(view: WristHeartDetailView) :
    BasePresenter<WristHeartDetailView>(view as BasePresenter.ViewContext) {

    fun loadHeartDetail(recordDate: String, sessionKey: String = ApiConfig.SESSION_KEY) {
        WristChartRepository.loadHeartDetail(sessionKey, recordDate).subscribe(object :
            TitleBarSubscriber<WristHeartDetailResult>(view) {
            override fun onNext(data: WristHeartDetailResult) {
                view.showHeartDetail(data.toHeartHistory(recordDate))
            }
        })
    }

    /**
     * The date comes from the request, not from the fetched result.
     */
    private fun WristHeartDetailResult.toHeartHistory(recordDate: String): WristHistoryDataResult.HeartData {
        return WristHistoryDataResult.HeartData(
            this.curHeartRate, this.avgHeartRate,
            this.restHeartRate, this.heartRecord, recordDate
        )
    }
}
