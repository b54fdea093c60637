/*
 * Loads wristband history between two times and shows one kind of list from the result. The type
 * argument selects which: 0 sport, 1 sweep, 2 heart. Any other value fetches the page but shows
 * nothing.
 */
package com.torravel.health.chart.wrist

import android.content.IntentFilter
import com.torravel.health.base.BasePresenter
import com.torravel.health.base.TitleBarSubscriber
import com.torravel.health.chart.apiresult.WristHistoryDataResult
import com.torravel.health.chart.view.wristband.WristChartRepository

class WristHistoryPresenter(view: WristHistoryView) :
    BasePresenter<WristHistoryView>(view as BasePresenter.ViewContext) {
    override fun onStart() {
        val intentFilter = IntentFilter()
        intentFilter.addAction("action_sport_goal")
    }

    /**
     * startTime and endTime go straight to the repository; the whole page is fetched whatever the
     * type is.
     */
    fun loadHistory(startTime: Int, endTime: Int, type: Int) {
        WristChartRepository.loadHistoryPage(startTime, endTime).subscribe(object :
            TitleBarSubscriber<WristHistoryDataResult>(view) {
            override fun onNext(data: WristHistoryDataResult) {
                if (type == 0) {
                    view.showSportHistory(data.sportHistoryListData)
                } else if (type == 1) {
                    view.showSweepHistory(data.sweepHistoryListData)
                } else if (type == 2) {
                    view.showHeartHistory(data.heartHistoryListData)
                }
            }

            // Errors are left to the base subscriber, and no empty state is shown.
            override fun onError(e: Throwable) {
                super.onError(e)
            }

        })
    }
}
