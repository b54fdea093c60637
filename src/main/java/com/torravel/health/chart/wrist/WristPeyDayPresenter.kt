/*
 * Loads one day's detail for a record type and date through the same repository call as the list
 * presenter and passes peyDayDetail to the view. Errors are left to the base subscriber.
 */
package com.torravel.health.chart.wrist

import com.torravel.health.base.BasePresenter
import com.torravel.health.base.TitleBarSubscriber
import com.torravel.health.chart.apiresult.WristPeyDayDetailResult
import com.torravel.health.chart.view.wristband.WristChartRepository

class WristPeyDayPresenter(view: WristPeyDayView) :
    BasePresenter<WristPeyDayView>(view as BasePresenter.ViewContext) {
    fun loadPeyDayDetail(recordType: String, recordDate: String) {
        WristChartRepository.loadDayDetail(recordType, recordDate).subscribe(object :
            TitleBarSubscriber<WristPeyDayDetailResult>(view) {
            override fun onNext(data: WristPeyDayDetailResult) {
                view.showPeyDayDetail(data.peyDayDetail)
            }
        })
    }
}
