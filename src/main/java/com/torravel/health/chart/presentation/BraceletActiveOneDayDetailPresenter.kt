/*
 * Loads one day's bracelet activity for the detail screen and computes a rounded chart maximum.
 * getWristData renders the cached record when it has serverId 1 and a sport_record. Otherwise it
 * fetches the day from the network, stores it, reads it back and renders it.
 */
package com.torravel.health.chart.presentation

import com.torravel.foreign.wristband.mapper.WristDataModelMapper
import com.torravel.health.base.Presenter
import com.torravel.health.base.ProgressBarSubscriber
import com.torravel.health.chart.apiresult.WristPeyDayDetailResult
import com.torravel.health.chart.view.store.NetToLocalMapper
import com.torravel.health.chart.view.store.WristChatStore
import com.torravel.health.domain.other.date.DateUtils
import com.torravel.health.wristband.WristStore
import java.util.ArrayList

/**手环活动单天数据详情pre*/
class BraceletActiveOneDayDetailPresenter(view: BraceletActiveOneDayDetailView) : Presenter<BraceletActiveOneDayDetailView>(view) {

    fun getWristData(serverId: Long?, dateString: String) {
        // The !! throws when serverId is null; the record is looked up by the given day's
        // midnight.
        val data = WristStore.getWristData(serverId!!, DateUtils.getZeroTimeStamp(DateUtils.stringToDate(dateString)))//获取数据
        //判断这是原数据还是国产数据
        if (data != null) {
            if (data.serverId.toInt() == 1 && data.sport_record.length != 0) {//原始数据
                view.renderBaseData(data)
                val result = NetToLocalMapper.wristDataModelToSportDetailResult(data)
                view.renderBarChart(result.peyDayDetail)
            } else {//国产手环
                getWristDataFromNet(dateString, serverId)
            }
        } else {
            getWristDataFromNet(dateString, serverId)//缓存为空时从网络请求
        }
    }

    /**从网络获取*/
    private fun getWristDataFromNet(timeString: String, memberId: Long) {
        WristChatStore.getWristPeyDayDetail("step", timeString)
            .doOnNext {
                // doOnNext stores the converted record before the subscriber's onNext runs, which
                // is why onNext can read it back from WristStore.
                val wristData = NetToLocalMapper.transformSport(it, memberId, DateUtils.stringToDate(timeString))
                WristStore.insertOrUpdate(wristData, WristDataModelMapper.TYPE_SPORT_RECORD_ONLY, WristDataModelMapper.FLAG_SAVE)
            }
            .subscribe(object : ProgressBarSubscriber<WristPeyDayDetailResult>(view.ctx) {
                override fun onNext(it: WristPeyDayDetailResult) {
                    val wristData = WristStore.getWristData(memberId, DateUtils.getZeroTimeStamp(DateUtils.stringToDate(timeString)))
                    if (wristData != null) {
                        view.renderBaseData(wristData)
                    }
                    // The bar chart uses the response itself, so it still renders if the stored
                    // record can't be read back.
                    view.renderBarChart(it.peyDayDetail)
                }
            })
    }

    /**计算最大步数*/
    fun accountMaxWalkStep(list: ArrayList<WristPeyDayDetailResult.WristPeyDayDetailData>): Float {
        // Starting from 0 means an empty list, or one with no positive counts, gives 0.
        var maxMinuteValue = 0
        list.forEachIndexed { index, it ->
            if (it.recordNum > maxMinuteValue) {
                maxMinuteValue = it.recordNum
            }
        }
        // The peak is rounded up to a multiple of 100: 1234 has mod 34 and becomes 1300, while
        // 1200 stays at 1200.
        var mod = maxMinuteValue % 100
        if (mod > 0) {
            maxMinuteValue += (100 - mod)
        }
        return maxMinuteValue.toFloat()
    }
}
