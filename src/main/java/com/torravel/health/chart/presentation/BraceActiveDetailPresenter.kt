/*
 * Turns stored wristband day records into display lists: one path filters and reverses one
 * account's days for the view, and the others fold day rows into week or month summary rows. Week
 * and month folding walk the source in its given order. Each group's first day seeds a new summary
 * row, and accumulation folds the following days into the newest row while stretching that row's
 * date range text. A day too far from the group's reference date ends the group, and the walk
 * restarts recursively from that index. toMonthList instead buckets records into twelve month
 * slots counted back from today.
 */
package com.torravel.health.chart.presentation

import com.torravel.health.base.Presenter
import com.torravel.health.chart.model.WristDataModel
import com.torravel.health.domain.other.date.DateUtils
import com.torravel.health.wristband.WristStore
import java.util.ArrayList
import java.util.Date
import kotlin.math.abs

class BraceActiveDetailPresenter(view: BraceActiveDetailView) : Presenter<BraceActiveDetailView>(view) {

    fun getDayDetailData(serverId: Long) {
        // Pruning and reversing below act on the returned list object itself; no copy is made
        // here.
        val result = WristStore.getWristDataList(serverId) as ArrayList<WristDataModel>
        // 全为0的步数将不再显示
        val iterator = result.iterator()
        while (iterator.hasNext()) {
            val data = iterator.next()
            if (data.walk_step == 0) {
                iterator.remove()
            }
        }
        // The list is reversed in place after filtering, so the view gets the surviving days in
        // the opposite order to the store's.
        result.reverse()
        view.renderDayDetail(result)
    }

    fun sourceListToWeek(dataBaseSourceList: ArrayList<WristDataModel>): ArrayList<WristDataModel> {
        val result = ArrayList<WristDataModel>()
        // Passing today as endDate means the first group is measured against the current date, not
        // against its own first day.
        constructWeekList(dataBaseSourceList, result, 0, Date())
        return result
    }

    /**
     * 数据循环合并
     * @param srcResult 本地数据库返回源
     * @param dstList 目标合并数据集合
     * @param startIndex 开始合并的坐标
     * @param endDate 开始合并时所在的日期
     */
    private fun constructWeekList(srcResult: ArrayList<WristDataModel>, dstList: ArrayList<WristDataModel>, startIndex: Int, endDate: Date) {
        val size = srcResult.size
        // The loop always starts at 0, but only indexes at or after startIndex do any work.
        // Example with endDate today: days 0 and 3 days back share one row. A day 8 days back is
        // more than 6 away, so the walk restarts with it as both startIndex and the new endDate.
        for (i in 0 until size) {
            val dataModel = srcResult[i]
            // A group's first day is never compared to endDate. It always opens a new row, seeded
            // with its own distance, calories and steps and with its date string.
            if (i == startIndex) {// 开始合并的第一条数据的 头部
                val dayString = DateUtils.dateToString(Date(dataModel.dayTimeStamp))
                dstList.add(WristDataModel(0, 0, 0, dataModel.distance, dataModel.burn_calories, dataModel.walk_step, 0, dayString))
            }
            if (i > startIndex) {// 不是开始合并的第一条数据
                val lastDate = Date(srcResult[i].dayTimeStamp)
                // abs makes the test direction-free, so days within six days on either side of
                // endDate join the group.
                val betweenDays = abs(DateUtils.getDaysDiff(lastDate, endDate))
                if (betweenDays <= 6) {// 合并数据
                    accumulation(dstList, dataModel)
                }
                if (betweenDays > 6) {// 回调
                    // Returning right after the nested call hands the rest of the list to it;
                    // otherwise this loop would keep folding later days into the wrong row. Each
                    // new group adds one level of call depth.
                    constructWeekList(srcResult, dstList, i, lastDate)
                    return
                }
            }
        }
    }

    fun sourceListToMonth(dataBaseSourceList: ArrayList<WristDataModel>): ArrayList<WristDataModel> {
        val result = ArrayList<WristDataModel>()
        // As with weeks, the first group is keyed to the current month, not to the first record's
        // month.
        constructMonthList(dataBaseSourceList, result, 0, Date())
        return result
    }

    /**
     * 数据循环合并
     * @param srcResult 本地数据库返回源
     * @param dstList 目标合并数据集合
     * @param startIndex 开始合并的坐标
     * @param endDate 开始合并时所在的日期
     */
    private fun constructMonthList(srcResult: ArrayList<WristDataModel>, dstList: ArrayList<WristDataModel>, startIndex: Int, endDate: Date) {
        val size = srcResult.size
        for (i in 0 until size) {
            val dataModel = srcResult[i]
            // A group's first item normally opens a new row. The exception is a restart on an item
            // in the same month as the item before it, which is folded into the existing last row
            // instead.
            if (i == startIndex) {// 开始合并的第一条数据是不是第一个item
                if (startIndex == 0) { // 第一条item
                    val dayString = DateUtils.dateToString(Date(dataModel.dayTimeStamp))
                    dstList.add(WristDataModel(0, 0, 0, dataModel.distance, dataModel.burn_calories, dataModel.walk_step, 0, dayString))
                } else { // 不是第一条item
                    val currentMonthDiff = DateUtils.getMonthsDiff(Date(dataModel.dayTimeStamp), Date(srcResult[i - 1].dayTimeStamp))
                    if (abs(currentMonthDiff) == 0) {// 本地数据库第一条也是最高月的第一条
                        accumulation(dstList, dataModel)
                    } else {// 开始合并的第一条数据的 头部
                        val dayString = DateUtils.dateToString(Date(dataModel.dayTimeStamp))
                        dstList.add(WristDataModel(0, 0, 0, dataModel.distance, dataModel.burn_calories, dataModel.walk_step, 0, dayString))
                    }
                }
            }
            if (i > startIndex) {// 不是开始合并的第一条数据
                val lastDate = Date(dataModel.dayTimeStamp)
                // Any nonzero month difference, in either direction, closes the group and recurses
                // from this item, whose month becomes the new reference.
                val betweenMonth = DateUtils.getMonthsDiff(lastDate, endDate)
                if (abs(betweenMonth) == 0) {// 合并数据
                    accumulation(dstList, dataModel)
                } else {// 回调
                    constructMonthList(srcResult, dstList, i, lastDate)
                    return
                }
            }
        }
    }

    /**
     * Mutates the newest summary row in place. Callers only invoke it after a row was added,
     * because last() throws on an empty list.
     */
    private fun accumulation(dstList: ArrayList<WristDataModel>, data: WristDataModel) {
        val dstData = dstList.last()
        dstData.distance = dstData.distance + data.distance
        dstData.burn_calories = dstData.burn_calories + data.burn_calories
        dstData.walk_step = dstData.walk_step + data.walk_step
        // 处理日期
        val currentDates = dstData.sport_record.split("-")
        val dayString = DateUtils.dateToString(Date(data.dayTimeStamp))
        if(currentDates.size > 3) {// 日期区间大于2天，替换第二日的日期
            dstData.sport_record = dstData.sport_record.replaceRange(11, 21, dayString)
        } else { // 当前只有一天，直接叠加
            dstData.sport_record += "-$dayString"
        }
        // Writing the same object back at lastIndex changes nothing in content, since the edits
        // above already landed on that object.
        dstList.set(dstList.lastIndex, dstData)
    }

    /**
     * Slot 0 is the current month and slot n is n months back. Record order within a month decides
     * which date ends that slot's range text.
     */
    private fun toMonthList(srcResult: ArrayList<WristDataModel>, dstList: ArrayList<WristDataModel>) {
        val currentDate = Date()
        for (index in 0 until 12) {
            // Placeholder rows start with an empty sport_record, which is how months that received
            // no record are recognised and removed at the end.
            dstList.add(WristDataModel())
        }
        val dataSize = srcResult.size
        for (i in 0 until dataSize) {
            val originData = srcResult[i]
            // 返回结果0则是当前月数据
            val monthsDiff = DateUtils.getMonthsDiff(Date(originData.dayTimeStamp), currentDate)
            // Only differences below 12 are used, and the value then picks the slot directly.
            if (monthsDiff < 12) { // 只取过去12个月的数据
                val targetData = dstList[monthsDiff]
                // 处理月份文字
                val currentDates = targetData.sport_record
                val dayString = DateUtils.dateToString(Date(originData.dayTimeStamp))
                if(currentDates.isEmpty()) {// 区间为空，只放一个
                    targetData.sport_record = dayString
                } else {
                    if (currentDates.split("-").size > 3) {// 日期区间大于2天，替换第二日的日期
                        targetData.sport_record = targetData.sport_record.replaceRange(11, 21, dayString)
                    } else { // 当前只有一天，直接叠加
                        targetData.sport_record += "-$dayString"
                    }
                }
                // 累加步数，卡路里，距离
                targetData.distance = targetData.distance + originData.distance
                targetData.burn_calories = targetData.burn_calories + originData.burn_calories
                targetData.walk_step = targetData.walk_step + originData.walk_step
                dstList.set(monthsDiff, targetData)
            }
        }
        // 移除日期空的月份item
        val iterator = dstList.iterator()
        while (iterator.hasNext()) {
            if (iterator.next().sport_record.isEmpty()) {
                iterator.remove()
            }
        }
    }

}
