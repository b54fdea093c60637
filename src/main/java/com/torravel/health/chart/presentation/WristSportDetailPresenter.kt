/*
 * Requests a day's detail records of a given record type from WristChatStore. It passes the
 * result's peyDayDetail list straight to the view, without reshaping it.
 */
package com.torravel.health.chart.presentation

import com.torravel.health.base.Presenter
import com.torravel.health.base.TitleBarSubscriber
import com.torravel.health.chart.apiresult.WristPeyDayDetailResult
import com.torravel.health.chart.view.store.WristChatStore

class WristSportDetailPresenter(view: WristSportDetailView) : Presenter<WristSportDetailView>(view) {

    /**
     * Both arguments go to the store unchanged, and the subscriber is given the view.
     */
    fun getSportDetailData(recordType: String, recordDate: String) {
        WristChatStore.getWristPeyDayDetail(recordType, recordDate).subscribe(object : TitleBarSubscriber<WristPeyDayDetailResult>(view) {
            override fun onNext(t: WristPeyDayDetailResult) {
                view.rendDetailView(t.peyDayDetail)
            }
        })
    }
}
