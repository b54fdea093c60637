/*
 * Loads one day's sleep detail for the view. The local WristStore record is used when it
 * qualifies; otherwise the day is fetched from the network, written back to WristStore and then
 * rendered. Both paths build the same BraceletSleepData, so the view gets the same shape of data
 * from either source.
 */
package com.torravel.health.chart.presentation

import com.torravel.foreign.wristband.mapper.WristDataModelMapper
import com.torravel.health.base.Presenter
import com.torravel.health.base.ProgressBarSubscriber
import com.torravel.health.chart.apiresult.WristHistoryDataResult
import com.torravel.health.chart.view.store.NetToLocalMapper
import com.torravel.health.chart.view.store.WristChatStore
import com.torravel.health.domain.other.date.DateUtils
import com.torravel.health.wristband.WristStore
import java.util.Date

class BraceletSleepDetailPresenter(view: BraceletSleepDetailView) : Presenter<BraceletSleepDetailView>(view) {
    //获取各时段睡眠数据
    fun getSleepDetailData(userId: Long?, dayString: String) {
        val date = DateUtils.stringToDate(dayString)
        // userId!! throws a NullPointerException when no id is passed, and the parsed day's
        // millisecond value is the lookup key.
        val wristData = WristStore.getWristData(userId!!, date.time)

        if (wristData != null) {
            // The stored record is used only when serverId equals 1 and sleep_record is non-empty.
            // Any other stored record falls through to the network even though it exists.
            if (wristData!!.serverId.toInt() == 1 && !wristData!!.sleep_record.isEmpty()) {
                // Start and end times and the record are passed as stored; the three stage
                // durations are widened to Long, and the day stamp is turned back into a date
                // string.
                val braceletSleepData = WristHistoryDataResult.BraceletSleepData(
                        (wristData!!.sleep_start_time), (wristData!!.sleep_end_time),
                         (wristData!!.sleep_record), "", wristData!!.sleepTime,
                        wristData!!.deep_sleep_time.toLong(), wristData!!.light_sleep_time.toLong(),
                        wristData!!.conscious_sleep_time.toLong(), DateUtils.dateToString(Date(wristData!!.dayTimeStamp)), false, false)
                view.renderSleepDetail(braceletSleepData)
            } else {
                //没有数据库的睡眠数据 调接口
                getSleepDetailFromNet(dayString, userId)
            }
        } else {
            //没有数据库的睡眠数据 调接口
            getSleepDetailFromNet(dayString, userId)
        }

    }


    private fun getSleepDetailFromNet(date: String, serverId: Long) {
        // The "sleep" request for the given day is mapped inside the stream, so parsing, storage
        // and model building all finish before onNext runs.
        WristChatStore.getWristPeyDayDetail("sleep", date)
                .map { t->
                    val date = DateUtils.stringToDate(date)
                    // serverId here holds the userId that getSleepDetailFromNet was called with,
                    // and it is handed to transformSleep.
                    val netToLocalMapper = NetToLocalMapper.transformSleep(t, serverId, date)
                    // Saving first means a later getSleepDetailData call for this day can read the
                    // row locally, if the row passes the check above.
                    WristStore.insertOrUpdate(netToLocalMapper, WristDataModelMapper.TYPE_SLEEP, WristDataModelMapper.FLAG_SAVE)
                    val braceletSleepData = WristHistoryDataResult.BraceletSleepData((netToLocalMapper.sleep_start_time),
                            (netToLocalMapper.sleep_end_time), (netToLocalMapper.sleep_record),
                            "", (netToLocalMapper.sleepTime), (netToLocalMapper.deep_sleep_time.toLong()), (netToLocalMapper.light_sleep_time.toLong()),
                            (netToLocalMapper.conscious_sleep_time.toLong()), DateUtils.dateToString(Date(netToLocalMapper.dayTimeStamp)),false,false)
                    braceletSleepData
                }
                .subscribe(object : ProgressBarSubscriber<WristHistoryDataResult.BraceletSleepData>(view.ctx) {
                    // Only onNext is overridden; error handling is left to ProgressBarSubscriber,
                    // which is built with view.ctx.
                    override fun onNext(t: WristHistoryDataResult.BraceletSleepData) {
                        view.renderSleepDetail(t)
                    }
                })
    }
}
