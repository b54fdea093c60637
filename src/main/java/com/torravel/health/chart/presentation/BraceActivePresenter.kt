/*
 * Builds the activity history list for one account: a top item describing the chosen day, then
 * rows grouped by calendar week, each week led by a header carrying its total steps and date
 * range. The day detail comes from the local store when a usable record exists. Otherwise it is
 * fetched from the network and saved locally before the list is rebuilt from the store. Week
 * grouping queries the store week by week, from the newest record's week back to the stop date. It
 * drops zero-step days, adds header and day rows, then fills header totals and trims headers.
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
import com.torravel.health.wristband.WristStore
import java.util.ArrayList
import java.util.Date

class BraceActivePresenter(view: BraceActiveView) : Presenter<BraceActiveView>(view) {

    fun getCurrentDayData(date: String, serverId: Long) {
        val stringToDate = DateUtils.stringToDate(date)
        // The stored record is looked up by the midnight timestamp of the parsed date string.
        val wristData = WristStore.getWristData(serverId, DateUtils.getZeroTimeStamp(stringToDate))
        // The local path needs all three conditions: a record, its serverId field equal to 1 and a
        // non-empty sport_record. Failing any one falls back to the network fetch.
        if (wristData != null && wristData.serverId.toInt() == 1 && wristData.sport_record.isNotEmpty()) {
            val result = WristStore.getWristDataList(serverId)!!
            // The selected day's stored record feeds the detail header, and the whole list is
            // grouped by week below it.
            val sportDetailResult = NetToLocalMapper.wristDataModelToSportDetailResult(wristData)
            val rvSource = ArrayList<Any>()
            val rangeRvSource = modelToRvSource(result, serverId)
            rvSource.add(sportDetailResult)
            rvSource.addAll(rangeRvSource)
            view.renderRv(rvSource)
            return
        } else {
            getWristDataFromNet(date, serverId)
        }
    }

    private fun getWristDataFromNet(date: String, serverId: Long) {
        WristChatStore.getWristPeyDayDetail("step", date)
                .map<ArrayList<Any>> {
                    // The response is mapped and saved before the store is read back, so the list
                    // built next already includes this day.
                    val wristDataModel = NetToLocalMapper.transformSport(it, serverId, DateUtils.stringToDate(date))
                    // 插入一条记录
                    WristStore.insertOrUpdate(wristDataModel, WristDataModelMapper.TYPE_SPORT_RECORD_ONLY, WristDataModelMapper.FLAG_SAVE)

                    val result = ArrayList<Any>()
                    val dayModels = WristStore.getWristDataList(serverId)!!
                    val model = this.modelToRvSource(dayModels, serverId)
                    // Here the first item is the network response object itself, whereas the local
                    // path puts a mapped detail object first.
                    result.add(it)
                    result.addAll(model)
                    result
                }
                .subscribe(object : ProgressBarSubscriber<ArrayList<Any>>(view.ctx) {
                    override fun onNext(t: ArrayList<Any>) {
                        view.renderRv(t)
                    }
                })
    }

    /**
     * The order matters: rows are built first, then headers get their totals and ranges, then the
     * header filter reads those finished ranges.
     */
    private fun modelToRvSource(result: List<WristDataModel>, serverId: Long): ArrayList<WristHistoryDataResult.BraceletSportData> {
        val rvRows = ArrayList<WristHistoryDataResult.BraceletSportData>()
        constructToWeekRange(result as ArrayList<WristDataModel>, serverId, rvRows)
        countHeaderRvList(rvRows)

        // 处理头部多余的时间
        val iterator = rvRows.iterator()
        while (iterator.hasNext()) {
            val needRemoveData = iterator.next()
            // The filter reads the text countHeaderRvList just wrote. A header whose combined date
            // text yields four or fewer dash-separated pieces is removed, while its day rows stay.
            if(needRemoveData.isGroupStart && needRemoveData.dayString.split("-").size <= 4) {
                iterator.remove()
            }
        }
        return rvRows
    }

    /**
     * Shared filter for each week's query result; it removes zero-step days in place.
     */
    private fun removeInvalidateStep(list: ArrayList<WristDataModel>) {
        if(list.isEmpty()) {
            return
        }
        val listIterator = list.iterator()
        while (listIterator.hasNext()) {
            if(listIterator.next().walk_step == 0) {
                listIterator.remove()
            }
        }
    }

    /**
     * 为每个折叠头部分组添加数据
     */
    private fun countHeaderRvList(result: ArrayList<WristHistoryDataResult.BraceletSportData>) {
        // Walking backwards reaches each header after all of its own rows, so stepCount already
        // holds their total. Example: [H d1, d1 100, d2 200, H d3, d3 50] gives H d3 50 steps and
        // 'd3-d3', and H d1 300 steps and 'd1-d2'. The header's own initial step value is
        // overwritten, not added to.
        var stepCount = 0
        var startDate = ""
        for (index in result.indices.reversed()) {
            val data = result[index]
            if (data.isGroupStart) {
                data.stepNum = stepCount.toLong()
                data.dayString = "${data.dayString}-$startDate"
                stepCount = 0
                startDate = ""
            } else {
                stepCount += data.stepNum.toInt()
                // Only the first row met going backwards sets startDate, which is the group's last
                // row, so the header text reads header date, then last day's date.
                if(startDate == "") {
                    startDate = data.dayString
                }
            }
        }
    }

    /**
     * 分组数据整理
     * @param result 当前数据库数据分组
     * @param serverId
     * @param dstResult 最终结果
     */
    private fun constructToWeekRange(result: ArrayList<WristDataModel>, serverId: Long, dstResult: ArrayList<WristHistoryDataResult.BraceletSportData>) {
        // first() and last() throw on an empty list, so callers must pass at least one record. The
        // first record anchors the newest week and the last sets the stop date.
        val fistDate = result.first().dayTimeStamp
        var lastDate = result.last().dayTimeStamp
        // For this serverId the stop date comes from the second-to-last record when there are
        // at least two records.
        if(serverId == 528817L && result.size > 1) {
            lastDate = result[result.size - 2].dayTimeStamp
        }
        // Date.day counts Sunday as 0, so the offset runs from 0 for Monday to -6 for Sunday: the
        // number of days back to that week's Monday.
        val fistDay = Date(fistDate).day
        val fistWeekDayCount = -((if(fistDay == 0) 7 else fistDay) - 1)
        var currentDay = DateUtils.getDifferDay(Date(fistDate), fistWeekDayCount)
        val tomorrowDate = DateUtils.getDifferDay(Date(fistDate), 1) // 获取最近一天的起始时间
        // The first query runs from that Monday to the day after the first record, so the first
        // record's own day falls inside it.
        val rangeList = WristStore.getWristDataFromTimeRange(serverId, currentDay.time, tomorrowDate.time) as ArrayList<WristDataModel>
        // 顺序不能颠倒
        removeInvalidateStep(rangeList) // 移除全0步数
        // Filtering must come before this call because the header is built from the first
        // remaining day and the foot flag from the last. Filtering afterwards could leave a header
        // for a removed day.
        addHeaderAndElement(rangeList, dstResult)
        var cacheDate = currentDay.time
        // Each pass fetches the seven days before the previous window start. Because the test uses
        // the window start, the window containing lastDate is still fetched. Example: with
        // lastDate ten days before the first Monday, windows start 7 and then 14 days back, and
        // the loop ends after the second.
        while (cacheDate >= lastDate) {
            currentDay = DateUtils.getDifferDay(Date(cacheDate), -7)
            val rangeList = WristStore.getWristDataFromTimeRange(serverId, currentDay.time, cacheDate) as ArrayList<WristDataModel>
            removeInvalidateStep(rangeList) // 移除全0步数
            addHeaderAndElement(rangeList, dstResult)
            cacheDate = currentDay.time
        }
    }

    private fun addHeaderAndElement(rangeList: List<WristDataModel>?, dstResult: ArrayList<WristHistoryDataResult.BraceletSportData>) {
        // An empty or null week adds nothing, not even a header, so weeks without steps leave no
        // trace in the list.
        if (rangeList == null || rangeList.isEmpty()) {
            return
        }
        val rangeSize = rangeList.size
        for (i in 0 until rangeSize) {
            val xylDayWristDataModel = rangeList[i]
            // The first day is added twice: once as the group header and once as an ordinary row.
            // A single-day week therefore gives a header plus one row that is also the foot.
            if (i == 0) {// 折叠组头部
                dstResult.add(WristHistoryDataResult.BraceletSportData(xylDayWristDataModel.walk_step.toLong(), xylDayWristDataModel.distance.toFloat()
                        , xylDayWristDataModel.burn_calories, DateUtils.dateToString(Date(xylDayWristDataModel.dayTimeStamp)), true, false))
            }
            val isFoot = i == rangeSize - 1
            dstResult.add(WristHistoryDataResult.BraceletSportData(xylDayWristDataModel.walk_step.toLong(), xylDayWristDataModel.distance.toFloat()
                    , xylDayWristDataModel.burn_calories, DateUtils.dateToString(Date(xylDayWristDataModel.dayTimeStamp)), false, isFoot))
        }
    }
}
