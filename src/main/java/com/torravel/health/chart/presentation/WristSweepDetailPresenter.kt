/*
 * Makes the same getWristPeyDayDetail call as WristSportDetailPresenter and hands the peyDayDetail
 * list to its own view.
 */
package com.torravel.health.chart.presentation

import com.torravel.health.base.Presenter
import com.torravel.health.base.TitleBarSubscriber
import com.torravel.health.chart.apiresult.WristPeyDayDetailResult
import com.torravel.health.chart.view.store.WristChatStore

class WristSweepDetailPresenter(view: WristSweepDetailView) : Presenter<WristSweepDetailView>(view) {

    fun getSweepDetailData(recordType: String, recordDate: String) {
        WristChatStore.getWristPeyDayDetail(recordType, recordDate).subscribe(object : TitleBarSubscriber<WristPeyDayDetailResult>(view) {
            override fun onNext(t: WristPeyDayDetailResult) {
                // peyDayDetail must be an ArrayList for this to type-check, because this view,
                // unlike the sport view, asks for an ArrayList.
                view.rendDetailView(t.peyDayDetail)
            }
        })
    }

}
