/*
 * Builds the grouped heart-rate list for one device and passes it to the view.
 * constructToWeekRange fetches Monday-aligned windows of stored days, each window is filtered by
 * removeInvalidateHeart, and addHeaderAndElement appends a header row plus one row per day.
 * countHeaderRvList then fills each header before a top entry is inserted and renderHeartRv is
 * called.
 */
package com.torravel.health.chart.presentation

import android.text.TextUtils
import com.torravel.health.base.Presenter
import com.torravel.health.chart.apiresult.WristHistoryDataResult
import com.torravel.health.chart.model.WristDataModel
import com.torravel.health.domain.other.date.DateUtils
import com.torravel.health.wristband.WristStore
import java.util.ArrayList
import java.util.Date

class BraceHeartPresenter(view: BraceHeartView) : Presenter<BraceHeartView>(view) {
  fun getHeartData(serverId: Long) {
    // With no stored days, nothing is added and an empty list is rendered.
    val fromWeb = WristStore.getWristDataList(serverId) as ArrayList<WristDataModel>
    val remove = ArrayList<WristHistoryDataResult.BraceletHeartData>()
    if (fromWeb.isNotEmpty()) {
      constructToWeekRange(fromWeb, serverId, remove)
    }
    countHeaderRvList(remove)
    // Put today's entry at the top, or a blank entry when the latest day has a record
    for (i in 1 until remove.size) {
      val item = remove[i]
      if (!item.isGroupStart) {
        // Index 0 is skipped because a filled list always starts with a header. If the first day
        // row is today, that same row object is placed at the top, so it appears twice.
        if (DateUtils.getDaysDiff(DateUtils.stringToDate(item.dayString), Date()) == 0) {
          remove.add(0, item)
          break
        }
        // Otherwise, a day with readings gets a blank non-header row at the top. A day without
        // readings lets the search move on to the next row.
        if (item.heartRecord.isNotEmpty()) {
          remove.add(0, WristHistoryDataResult.BraceletHeartData(0, 0, 0, "", "", false, false))
          break
        }
      }
    }

    view.renderHeartRv(remove)
  }

  private fun removeInvalidateHeart(dstList: ArrayList<WristDataModel>) {
    val iter = dstList.iterator()
    while (iter.hasNext()) {
      val model = iter.next()
      // Entries whose second comma field is "0" are dropped and the rest are joined again with
      // ';'. For example, "a,0;b,72;c,80" becomes "b,72;c,80".
      val splitData = model.heart_rate_record.split(";").toMutableList()
      val iterArray = splitData.iterator()
      while (iterArray.hasNext()) {
        val itemsplit = iterArray.next().split(",")
        if (itemsplit.size >= 2 && itemsplit[1] == "0") {
          iterArray.remove()
        }
      }

      model.heart_rate_record = ""
      splitData.forEachIndexed { index, item ->
        if (index + 1 != splitData.size) {
          model.heart_rate_record += "${item};"
        } else {
          model.heart_rate_record += item
        }
      }
      // A day is kept only when three or more entries remain, so the example above is removed.
      if (TextUtils.isEmpty(model.heart_rate_record) || model.heart_rate_record.split(";").size <= 2) {
        iter.remove()
      }
    }
  }

  private fun constructToWeekRange(list: ArrayList<WristDataModel>, devId: Long, dstList: ArrayList<WristHistoryDataResult.BraceletHeartData>) {
    val startTimeStamp = list.first().dayTimeStamp
    val endTimeStamp = list.last().dayTimeStamp

    // The first day bounds the start and the last day bounds the end. For a Wednesday start,
    // dayOfWeek is 3, so the first window runs from that week's Monday to the day after the start.
    var dayOfWeek = Date(startTimeStamp).day
    dayOfWeek = if (dayOfWeek == 0) 7 else dayOfWeek //date.day:0为星期日 1-6
    var departureDate = DateUtils.getDifferDay(Date(startTimeStamp), -(dayOfWeek - 1))
    var destinationDate = DateUtils.getDifferDay(Date(startTimeStamp), 1)

    var tempArrayList = WristStore.getWristDataFromTimeRange(devId, departureDate.time, destinationDate.time) as ArrayList<WristDataModel>
    removeInvalidateHeart(tempArrayList)
    addHeaderAndElement(tempArrayList, dstList) //第一周


    // Each later window is the seven days before the previous window's start. Windows continue
    // until a start falls before the last day.
    while (departureDate.time >= endTimeStamp) {
      destinationDate = departureDate
      departureDate = DateUtils.getDifferDay(Date(destinationDate.time), -7)
      tempArrayList = WristStore.getWristDataFromTimeRange(devId, departureDate.time, destinationDate.time) as ArrayList<WristDataModel>
      removeInvalidateHeart(tempArrayList)
      addHeaderAndElement(tempArrayList, dstList)
    }
  }

  private fun addHeaderAndElement(rangeList: List<WristDataModel>?, dstList: ArrayList<WristHistoryDataResult.BraceletHeartData>) {
    // A window with no valid days adds nothing, not even a header.
    if (rangeList == null || rangeList.isEmpty()) {
      return
    }
    val itemCount = rangeList.size
    rangeList.forEachIndexed { index, model ->
      if (index == 0) {
        val destinationDate = DateUtils.dateToString(Date(model.dayTimeStamp))
        dstList.add(WristHistoryDataResult.BraceletHeartData(0, 0, 0, "", destinationDate, true, false))
      }
      // Only the window's final day row is flagged as the last one.
      val lastItem = index == itemCount - 1
      dstList.add(WristHistoryDataResult.BraceletHeartData(model.current_heart_rate, model.average_heart_rate,
          model.rest_heart_rate, model.heart_rate_record, DateUtils.dateToString(Date(model.dayTimeStamp)), false, lastItem))
    }
  }

  private fun countHeaderRvList(list: ArrayList<WristHistoryDataResult.BraceletHeartData>) {
    var destinationDate = ""
    var accumulation = ""
    // Walking backwards, the first day met is the group's last, so a header for days A to C
    // becomes "A-C" and gets their records joined in reverse with ';' between them.
    for (i in list.indices.reversed()) {
      val item = list[i]
      if (!item.isGroupStart) { //非组头
        if (destinationDate == "") {
          destinationDate = item.dayString
        }
        if (accumulation.isNotEmpty() && item.heartRecord.isNotEmpty()) {
          accumulation += ";"
        }
        accumulation += item.heartRecord
      } else {
        // Both accumulators reset here, so the next header up collects only its own days.
        item.dayString = "${item.dayString}-${destinationDate}"
        destinationDate = ""
        item.heartRecord += accumulation
        accumulation = ""
      }
    }
  }
}
