/*
 * Builds the sleep-history list for the bracelet sleep screen and hands it to
 * BraceSleepView.renderSleepRv. getSleepData picks the first cached record with any sleep time
 * dated no later than today. If that record has serverId 1 and a sleep_record, the list is built
 * from the cache. Otherwise that day is fetched from the network and saved before the list is
 * built. Either way the records are grouped into Monday-based weeks, each a header entry followed
 * by its day entries, and a backward pass fills in each header's date range and daily totals.
 */
package com.torravel.health.chart.presentation

import com.torravel.foreign.wristband.mapper.WristDataModelMapper
import com.torravel.health.base.Presenter
import com.torravel.health.base.ProgressBarSubscriber
import com.torravel.health.chart.apiresult.WristHistoryDataResult
import com.torravel.health.chart.apiresult.WristPeyDayDetailResult
import com.torravel.health.chart.model.WristDataModel
import com.torravel.health.chart.view.store.NetToLocalMapper
import com.torravel.health.chart.view.store.WristChatStore
import com.torravel.health.domain.other.date.DateUtils
import com.torravel.health.domain.other.log.LogUtils
import com.torravel.health.wristband.WristStore
import java.util.Date

/**手环睡眠详情presenter*/
class BraceSleepPresenter(view: BraceSleepView) : Presenter<BraceSleepView>(view) {

    /**获取睡眠数据*/
    fun getSleepData(serverId: Long, date: Date) {
        // The loop below keeps the first matching entry in this list's own order, so which day is
        // chosen depends on how WristStore orders the list.
        val list = WristStore.getWristDataList(serverId) as ArrayList<WristDataModel>
        //获取有效数据
        var lastValidWristData = WristDataModel()
        for (it in list) {
            if (it.deep_sleep_time != 0 || it.light_sleep_time != 0 || it.conscious_sleep_time != 0) {//任一睡眠时间不为0才算是有效数据
                if (it.dayTimeStamp <= DateUtils.getZeroTimeStamp(Date())) {//时间小于等于今天的
                    lastValidWristData = it
                    break
                }
            }
        }
        // Only the serverId-1 case with a non-empty sleep_record renders straight from the cache;
        // any other case goes to the network.
        if (lastValidWristData.serverId.toInt() == 1 && lastValidWristData.sleep_record.isNotEmpty()) {//serverId为1代表数据为原始数据,且sleep_record字段不为空才读缓存
            val dstList = getDstSleepData(list, serverId)
            // This entry is inserted after getDstSleepData has run countHeaderRvList, so this
            // extra header keeps a single-date dayString and gets no daily totals.
            dstList.add(0, WristHistoryDataResult.BraceletSleepData(//图表详情有原始起始日期数据
                lastValidWristData.sleep_start_time,
                lastValidWristData.sleep_end_time,
                lastValidWristData.sleep_record,
                "",
                lastValidWristData.sleepTime,
                lastValidWristData.deep_sleep_time.toLong(),
                lastValidWristData.light_sleep_time.toLong(),
                lastValidWristData.conscious_sleep_time.toLong(),
                DateUtils.dateToString(Date(lastValidWristData.dayTimeStamp)),
                true,
                false
            ))
            view.renderSleepRv(dstList)
        } else {
            // A dayTimeStamp of 0 makes the request use today's midnight; otherwise the chosen
            // entry's day is requested.
            val date = if (lastValidWristData.dayTimeStamp == 0L) {//从网络获取
                Date(DateUtils.getZeroTimeStamp(Date()))
            } else {
                Date(lastValidWristData.dayTimeStamp)
            }
            getSleepDataFromNet(serverId, date, list)
        }
    }

    /**获取RV数据源*/
    fun getDstSleepData(list: ArrayList<WristDataModel>, serverId: Long): ArrayList<WristHistoryDataResult.BraceletSleepData> {
        val dstList = ArrayList<WristHistoryDataResult.BraceletSleepData>()
        // Order matters: countHeaderRvList fills each header from the elements after it, so it
        // needs the finished sequence.
        constructToWeekRange(list, serverId, dstList)
        countHeaderRvList(dstList)
        return dstList
    }

    /**移除无效数据(包括过滤今天之后的睡眠数据)*/
    private fun removeInvalidateSleep(dstList: ArrayList<WristDataModel>) {
        // Removing through the iterator drops entries during the walk without a
        // ConcurrentModificationException.
        val iterator = dstList.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            if (next.deep_sleep_time == 0 && next.light_sleep_time == 0 && next.conscious_sleep_time == 0) {//睡眠时间都为0,无效数据
                iterator.remove()
            } else if (next.dayTimeStamp > DateUtils.getZeroTimeStamp(Date())) {//移除今天零点之后的数据
                // An entry stamped exactly at today's midnight is kept; only later ones are
                // dropped.
                iterator.remove()
            }
        }
    }

    /**数据装配成周*/
    private fun constructToWeekRange(list: ArrayList<WristDataModel>, serverId: Long, dstList: ArrayList<WristHistoryDataResult.BraceletSleepData>) {
        // The list must not be empty, because first() and last() throw on an empty list. For
        // serverId 528817 the stop date comes from the second-to-last entry when there are at least two.
        val start = list.first().dayTimeStamp
        var finalDate = list.last().dayTimeStamp
        if (serverId == 528817L && list.size > 1) {
            finalDate = list[list.size - 2].dayTimeStamp
        }
        var end = start
        val startDate = Date(start)
        // Date.day runs from 0 for Sunday to 6 for Saturday; mapping Sunday to 7 anchors weeks on
        // Monday. Example: a Wednesday start gives 3 and moves back 2 days to Monday, and a Sunday
        // gives 7 and moves back 6 days.
        val startDay = if (startDate.day == 0) 7 else startDate.day
        var startDateAjust = DateUtils.getDifferDay(Date(start), -(startDay - 1))//向前算日期
        val endDateAjust = DateUtils.getDifferDay(Date(end), 1)//向后一天的日期
        // The first window runs from that Monday to one day after the first entry, so this week
        // may be partial.
        var rangeList = WristStore.getWristDataFromTimeRange(serverId, startDateAjust.time, endDateAjust.time) as ArrayList<WristDataModel>//开始日期和结束日期
        removeInvalidateSleep(rangeList)
        addHeaderAndElement(rangeList, dstList)
        // From here on, each pass covers the seven days before end, and end then moves back to
        // that window's start.
        end = startDateAjust.time
        startDateAjust = DateUtils.getDifferDay(Date(end), -7)//每周结束日期向前多算七天
        //每周向前查
        while (end >= finalDate) {//设置截止日期的开始
            rangeList = WristStore.getWristDataFromTimeRange(serverId, startDateAjust.time, end) as ArrayList<WristDataModel>//开始日期和结束日期
            removeInvalidateSleep(rangeList)
            addHeaderAndElement(rangeList, dstList)
            end = startDateAjust.time
            startDateAjust = DateUtils.getDifferDay(Date(end), -7)
        }
    }

    /**添加开头和元素item*/
    private fun addHeaderAndElement(rangeList: List<WristDataModel>?, dstList: ArrayList<WristHistoryDataResult.BraceletSleepData>) {
        // A null or empty range adds nothing, so a week without valid sleep gets no header.
        if (rangeList != null && rangeList.isNotEmpty()) {
            rangeList.forEachIndexed { index, it ->
                //周头
                if (index == 0) {
                    // The first entry is added twice, once as the group header (flags true, false)
                    // that countHeaderRvList later rewrites, and once as an ordinary element.
                    dstList.add(WristHistoryDataResult.BraceletSleepData(
                        it.sleep_start_time,
                        it.sleep_end_time,
                        it.sleep_record,
                        "",
                        it.sleepTime,
                        it.deep_sleep_time.toLong(),
                        it.light_sleep_time.toLong(),
                        it.conscious_sleep_time.toLong(),
                        DateUtils.dateToString(Date(it.dayTimeStamp)),
                        true,
                        false
                    ))
                }
                // Only the range's last entry is flagged as ending the group; a one-entry range
                // yields a header plus one element flagged as the end.
                val endDayGroup = index == rangeList.size - 1//结尾日期
                //元素
                dstList.add(WristHistoryDataResult.BraceletSleepData(
                    it.sleep_start_time,
                    it.sleep_end_time,
                    it.sleep_record,
                    "",
                    it.sleepTime,
                    it.deep_sleep_time.toLong(),
                    it.light_sleep_time.toLong(),
                    it.conscious_sleep_time.toLong(),
                    DateUtils.dateToString(Date(it.dayTimeStamp)),
                    false,
                    endDayGroup
                ))
            }
        }
    }


    /**从网络获取update UI*/
    private fun getSleepDataFromNet(serverId: Long, date: Date, list: ArrayList<WristDataModel>) {
        WristChatStore.getWristPeyDayDetail("sleep", DateUtils.dateToString(date))
            .subscribe(object : ProgressBarSubscriber<WristPeyDayDetailResult>(view.ctx) {
                override fun onNext(t: WristPeyDayDetailResult) {
                    val it = NetToLocalMapper.transformSleep(t, serverId, date)
                    // The fetched day is saved, but the in-memory list is not re-read, so the week
                    // groups come from the records loaded before the request.
                    WristStore.insertOrUpdate(it, WristDataModelMapper.TYPE_SLEEP, WristDataModelMapper.FLAG_SAVE)
                    // An empty cached list skips getDstSleepData, whose first() and last() calls
                    // would throw on it.
                    val dstList = if (list.isEmpty()) ArrayList() else getDstSleepData(list, serverId)
                    dstList.add(0, WristHistoryDataResult.BraceletSleepData(//图表详情有原始起始日期数据
                        it.sleep_start_time,
                        it.sleep_end_time,
                        it.sleep_record,
                        "",
                        it.sleepTime,
                        it.deep_sleep_time.toLong(),
                        it.light_sleep_time.toLong(),
                        it.conscious_sleep_time.toLong(),
                        DateUtils.dateToString(Date(it.dayTimeStamp)),
                        true,
                        false
                    ))
                    LogUtils.error("getSleepData从网络", "${dstList.size}${dstList.toString()}")
                    view.renderSleepRv(dstList)
                }

                override fun onError(e: Throwable) {
                    // The base subscriber's error handling runs first, then the error is logged;
                    // no list is rendered here.
                    super.onError(e)
                    LogUtils.error("getSleepData", e.message)
                }

            })
    }

    /**计算rv必须的数据(从后往前遍历)*/
    private fun countHeaderRvList(list: ArrayList<WristHistoryDataResult.BraceletSleepData>) {
        var endDay = ""//用于保存每周的最后一天的日期字符串
        var sleepTimesStr = ""//每天睡眠总时长拼接
        // Walking backwards reaches each header only after all its elements, so the collected
        // values belong to that header's week.
        for (index in list.size - 1 downTo 0) {
            val sleep = list[index]
            if (sleep.isGroupStart) {
                val startDay = sleep.dayString
                // Example: a header for day A is followed by element A (60 deep, 100 light, 20
                // sober) and then element B with a total of 300. The header's dayString becomes
                // "A-B" and "300,180," is appended to its sleepTimeStr.
                val header = "$startDay-$endDay"
                sleep.dayString = header
                endDay = ""
                sleep.sleepTimeStr += sleepTimesStr
                sleepTimesStr = ""
            } else {
                // Only the first element met after a reset sets endDay, which is the group's last
                // element in list order.
                if (endDay == "") {
                    endDay = sleep.dayString
                }
                // Each day's total is deep plus light plus soberTime, and the totals are joined in
                // reverse list order.
                sleepTimesStr += "${sleep.deepSleepTime + sleep.lightSleepTime + sleep.soberTime},"
            }
        }
    }
}
