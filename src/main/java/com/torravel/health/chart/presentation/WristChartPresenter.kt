/*
 * Loads paged wristband history from the server and passes one of its lists to the view, chosen by
 * the radio argument; errors go through the title-bar subscriber.
 */
package com.torravel.health.chart.presentation

import android.content.IntentFilter

import com.torravel.health.base.Presenter
import com.torravel.health.base.TitleBarSubscriber
import com.torravel.health.chart.apiresult.WristHistoryDataResult
import com.torravel.health.chart.view.store.WristChatStore

class WristChartPresenter(view: IWristChartView) : Presenter<IWristChartView>(view) {

    public override fun initData() {
        val intentFilter = IntentFilter()
        intentFilter.addAction("action_sport_goal")
    }

    fun getWristSportHistoryData(page: Int, pageNum: Int, radio: Int) {
        WristChatStore.getWristHistoryData(page, pageNum).subscribe(object : TitleBarSubscriber<WristHistoryDataResult>(view) {
            override fun onNext(t: WristHistoryDataResult) {
                // A radio of 0, 1 or 2 selects the sport, sweep or heart list; any other value
                // renders nothing.
                when (radio) {
                    0 -> view.rendHistoryView(t.getSportHistoryListData())
                    1 -> view.rendSweepHistoryView(t.getSweepHistoryListData())
                    2 -> view.rendHeartHistoryView(t.getHeartHistoryListData())
                }
            }

            // Only delegates to the base subscriber, so the view gets no separate no-data call
            // here.
            override fun onError(e: Throwable) {
                super.onError(e)
            }
        })
    }
}
