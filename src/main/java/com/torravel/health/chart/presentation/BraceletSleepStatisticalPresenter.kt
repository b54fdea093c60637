/*
 * Turns stored wristband records into sleep chart rows. getSleepData loads a user's records, drops
 * days without sleep and hands the list to the view. sourceListToWeek and sourceListToMonth group
 * such a list into weekly or monthly totals. Grouping walks the list in order, seeds a fresh
 * WristDataModel for each bucket, adds later records into the last row and recurses once per new
 * bucket. In each row, rest_heart_rate is incremented for every merged record, and sport_record
 * collects date text.
 */
package com.torravel.health.chart.presentation

import com.torravel.health.base.Presenter
import com.torravel.health.chart.model.WristDataModel
import com.torravel.health.domain.other.date.DateUtils
import com.torravel.health.wristband.WristStore
import java.util.ArrayList
import java.util.Date

class BraceletSleepStatisticalPresenter(view: BraceletSleepStatisticalView) : Presenter<BraceletSleepStatisticalView>(view) {

    fun getSleepData(serverId: Long) {
        //查询本地数据库有无睡眠数据
        val dataList = WristStore.getWristDataList(serverId) as ArrayList<WristDataModel>
        // An explicit iterator is needed so that rows can be removed while looping.
        val iterator = dataList.iterator()
        while (iterator.hasNext()) {
            // rest_heart_rate is cleared on every record, including kept ones, before the list
            // reaches the view.
            iterator.next().let { it.rest_heart_rate=0
                // A day is dropped only when all three stage durations are zero.
                if ( it.deep_sleep_time == 0 && it.light_sleep_time == 0 && it.conscious_sleep_time == 0){
                    iterator.remove()
                }
            }
        }
        // The list is reversed in place, so the view gets the rows in the opposite of WristStore's
        // order.
        dataList.reverse()
        view.renderSleepBarChart(dataList)
    }

    //将睡眠数据源转化为周列表
    fun sourceListToWeek(dataBaseSourceList: ArrayList<WristDataModel>): ArrayList<WristDataModel> {
        val dataList = arrayListOf<WristDataModel>()
        // The first bucket is measured against the current time, not against the first record's
        // date.
        constructWeekList(dataBaseSourceList, dataList, 0, Date())
        return dataList
    }

    //构造周列表
    private fun constructWeekList(srcResult: ArrayList<WristDataModel>, dstList: ArrayList<WristDataModel>, startIndex: Int, endDate: Date) {
        //0] 11-01  1]11-04  2]11-07 3]11-11 4]11-19 5]11-25 6]11-29 7]11-31 8]12-02
        for ((index, sleep) in srcResult.withIndex()) {
            // The record at startIndex always opens a new row, whatever its distance from endDate.
            if (index == startIndex) {
                // The new row gets seven zero fields, the record's date string and its sleep
                // values, so later merges add onto this record's own values.
                dstList.add(WristDataModel(0, 0, 0, 0, 0, 0, 0,
                        DateUtils.dateToString(Date(sleep.dayTimeStamp)),
                        sleep.sleep_start_time,
                        sleep.sleep_end_time,
                        sleep.deep_sleep_time,
                        sleep.light_sleep_time,
                        sleep.conscious_sleep_time,
                        sleep.sleep_record))
            }
            if (index > startIndex) {
                val currentSleepData = srcResult[index]
                val currentDate = Date(currentSleepData.dayTimeStamp)
                // The absolute day gap from endDate is used, so the direction of the gap does not
                // matter. For example, with endDate today, a record 6 days away merges, while one
                // 7 days away opens the next bucket.
                val beyond7Days = Math.abs(DateUtils.getDaysDiff(currentDate, endDate))
                if (beyond7Days <= 6) {
                    //叠加
                    dstList.last().apply {
                        //accumulation
                        sleep_start_time += currentSleepData.sleep_start_time
                        sleep_end_time += currentSleepData.sleep_end_time
                        deep_sleep_time += currentSleepData.deep_sleep_time
                        light_sleep_time += currentSleepData.light_sleep_time
                        conscious_sleep_time += currentSleepData.conscious_sleep_time
                        // sport_record is read as dash-separated parts. While it has at most three
                        // parts, the merged day's date is appended. After that, characters 11 to
                        // 20 are overwritten with the newest date instead.
                        val days = sport_record.split("-")
                        if (days.size > 3) {
                            sport_record = sport_record.replaceRange(11, 21, DateUtils.dateToString(Date(currentSleepData.dayTimeStamp)))
                        } else {
                            sport_record += "-" + DateUtils.dateToString(Date(currentSleepData.dayTimeStamp))
                        }
                        // Counts each record merged into this row.
                        rest_heart_rate++
                        dstList[dstList.lastIndex] = this
                    }
                }
                // The first record more than six days away anchors the next bucket: recursion
                // restarts at its index with its own date. break stops this level so that no
                // record is handled twice.
                if (beyond7Days > 6) {
                    constructWeekList(srcResult, dstList, index, currentDate)
                    break
                }
            }

        }
    }

    //将睡眠数据源转化为月列表
    fun sourceListToMonth(dataBaseSourceList: ArrayList<WristDataModel>): ArrayList<WristDataModel> {
        val monthList = ArrayList<WristDataModel>()
        // As with weeks, the first comparison is against the current month.
        constructMonthList(dataBaseSourceList, monthList, 0, Date())
        return monthList

    }

    //构造月列表
    private fun constructMonthList(srcResult: ArrayList<WristDataModel>, dstList: ArrayList<WristDataModel>, startIndex: Int, endDate: Date) {

        for ((index, sleep) in srcResult.withIndex()) {
            if (index == startIndex) {
                // Only the top-level call seeds a row without checks; recursive calls compare with
                // the previous record instead.
                if (startIndex == 0) {
                    dstList.add(WristDataModel(0, 0, 0, 0, 0, 0, 0,
                            DateUtils.dateToString(Date(sleep.dayTimeStamp)),
                            sleep.sleep_start_time,
                            sleep.sleep_end_time,
                            sleep.deep_sleep_time,
                            sleep.light_sleep_time,
                            sleep.conscious_sleep_time,
                            sleep.sleep_record))
                } else {
                    val currentSleepData = srcResult[index]
                    val currentDate = Date(currentSleepData.dayTimeStamp)
                    // On recursion the record is checked against the one before it. For example,
                    // if records 0 and 1 share a month that differs from today's, record 1
                    // triggers recursion and is then merged into row 0 instead of opening a new
                    // row.
                    val sameMonth = Math.abs(DateUtils.getMonthsDiff(currentDate, Date(srcResult[index - 1].dayTimeStamp)))
                    if (sameMonth == 0) {
                        accumulation(dstList, currentSleepData)
                    } else {
                        dstList.add(WristDataModel(0, 0, 0, 0, 0, 0, 0,
                                DateUtils.dateToString(Date(sleep.dayTimeStamp)),
                                sleep.sleep_start_time,
                                sleep.sleep_end_time,
                                sleep.deep_sleep_time,
                                sleep.light_sleep_time,
                                sleep.conscious_sleep_time,
                                sleep.sleep_record))
                    }
                }
            }
            if (index > startIndex) {
                val currentSleepData = srcResult[index]
                val currentDate = Date(currentSleepData.dayTimeStamp)

                // Later records are compared with endDate, which in recursive calls is the date of
                // the record at startIndex.
                val sameMonth = Math.abs(DateUtils.getMonthsDiff(currentDate, endDate))
                if (sameMonth != 0) {
                    // A month change opens the next level at this record, and break ends this loop
                    // so that the rest of the list is handled there.
                    constructMonthList(srcResult, dstList, index, currentDate)
                    break
                } else {
                    //accumulation
                    accumulation(dstList, currentSleepData)
                }
            }

        }
    }

    /**
     * Adds one record into the last row: times and stage durations are summed, the date text is
     * extended or its tail replaced, and the merge count goes up. dstList must not be empty, since
     * last() throws on an empty list.
     */
    private fun accumulation(dstList: ArrayList<WristDataModel>, data: WristDataModel) {

        //叠加
        dstList.last().apply {
            sleep_start_time += data.sleep_start_time
            sleep_end_time += data.sleep_end_time
            deep_sleep_time += data.deep_sleep_time
            light_sleep_time += data.light_sleep_time
            conscious_sleep_time += data.conscious_sleep_time
            // Same sport_record handling as in constructWeekList: append while there are at most
            // three parts, otherwise overwrite characters 11 to 20.
            val days = sport_record.split("-")
            if (days.size > 3) {
                sport_record = sport_record.replaceRange(11, 21, DateUtils.dateToString(Date(data.dayTimeStamp)))
            } else {
                sport_record += "-" + DateUtils.dateToString(Date(data.dayTimeStamp))
            }
            rest_heart_rate++
            dstList[dstList.lastIndex] = this
        }
    }

}
