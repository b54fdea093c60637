/*
 * Fetches one day's wrist heart-rate detail from WristChatStore. It turns the result into a
 * WristHeartData built from the current, average and resting heart rates, the heart record and the
 * requested date. It then hands that data to the view.
 */
package com.torravel.health.chart.presentation

import com.torravel.health.base.Presenter
import com.torravel.health.base.TitleBarSubscriber
import com.torravel.health.chart.apiresult.WristHeartDetailResult
import com.torravel.health.chart.apiresult.WristHistoryDataResult
import com.torravel.health.chart.view.store.WristChatStore
import com.torravel.health.domain.base.http.Api

class WristHeartDetailPresenter(view: WristHeartDetailView) : Presenter<WristHeartDetailView>(view) {

     /**
      * sessionKey defaults to Api.SESSION_KEY, so callers usually pass only the date. The
      * subscriber is built with the view, and only onNext is overridden here.
      */
     fun getHeartDetailData(recordDate: String, sessionKey: String = Api.SESSION_KEY) {
        WristChatStore.getWristHeartDetail(sessionKey, recordDate).subscribe(object : TitleBarSubscriber<WristHeartDetailResult>(view) {
            override fun onNext(t: WristHeartDetailResult) {
                view.rendDetailView(getWristHeartDetails(t, recordDate))
            }
        })
    }

    /**
     * The day string comes from the caller's recordDate, not from the result, so the rendered data
     * carries the date it was requested for.
     */
    private fun getWristHeartDetails(t: WristHeartDetailResult, dayStr: String): WristHistoryDataResult.WristHeartData {
        return WristHistoryDataResult.WristHeartData(t.curHeartRate, t.avgHeartRate, t.restHeartRate, t.heartRecord, dayStr)
    }
}
