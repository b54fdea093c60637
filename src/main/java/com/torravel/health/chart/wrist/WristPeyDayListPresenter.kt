/*
 * Fetches one day's detail list for a record type and date and passes the result's peyDayDetail
 * list to the view. Errors are left to the base subscriber.
 */
package com.torravel.health.chart.wrist

import com.torravel.health.base.BasePresenter
import com.torravel.health.base.TitleBarSubscriber
import com.torravel.health.chart.apiresult.WristPeyDayDetailResult
import com.torravel.health.chart.view.wristband.WristChartRepository

class WristPeyDayListPresenter(view: WristPeyDayListView) :
    BasePresenter<WristPeyDayListView>(view as BasePresenter.ViewContext) {

    /**
     * recordType and recordDate go unchanged to the repository.
     */
    fun loadPeyDayDetail(recordType: String, recordDate: String) {
        WristChartRepository.loadDayDetail(recordType, recordDate).subscribe(object :
            TitleBarSubscriber<WristPeyDayDetailResult>(view) {
            override fun onNext(data: WristPeyDayDetailResult) {
                view.showPeyDayDetail(data.peyDayDetail)
            }
        })
    }
}
