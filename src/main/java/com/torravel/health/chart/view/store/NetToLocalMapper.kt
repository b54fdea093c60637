/*
 * Converts the server's per-day wristband detail records into a local WristDataModel for sleep or
 * sport, and converts a stored sport model back into detail records. Both forward mappers walk
 * peyDayDetail in list order. They take the model's time span from the first entry's start and the
 * last entry's end, and encode each entry into a string field of semicolon-terminated items.
 * wristDataModelToSportDetailResult reads the sport_record format that transformSport writes,
 * adding each stored minute offset to dayTimeStamp to rebuild a start time.
 */
package com.torravel.health.chart.view.store

import com.torravel.health.chart.apiresult.WristPeyDayDetailResult
import com.torravel.health.chart.apiresult.WristPeyDayDetailResult.WristPeyDayDetailData
import com.torravel.health.chart.model.WristDataModel
import com.torravel.health.domain.other.date.DateUtils
import java.util.Date

class NetToLocalMapper{
    companion object {
         /**
          * Builds a sleep model from the entries in order. With an empty list, the start and end
          * times keep the model's defaults, sleep_record stays empty and all three totals are 0.
          */
         fun transformSleep(t: WristPeyDayDetailResult, userId:Long, date: Date): WristDataModel {
            val sleepData = WristDataModel()
            var realSleepTime = 0
            var LightSleepTIme = 0
            var DeepSleepTime = 0
            var sleepTypeTemp = 1
            t.peyDayDetail.forEachIndexed { index, wristPeyDayDetailData ->
                if (index == 0) {
                    val startDate = DateUtils.stringToDate(wristPeyDayDetailData.startTime, "yyyy-MM-dd HH:mm:ss")
                    sleepData.sleep_start_time = startDate.time
                }
                val endDate = DateUtils.stringToDate(wristPeyDayDetailData.endTime, "yyyy-MM-dd HH:mm:ss")
                // Every entry overwrites sleep_end_time, so it ends up holding the last entry's
                // end time.
                sleepData.sleep_end_time = endDate.time
                // A recordType other than "sober", "light" or "deep" adds to no total and reuses
                // the previous entry's type code, which starts at 1.
                when (wristPeyDayDetailData.recordType) {
                    "sober" -> {
                        realSleepTime = realSleepTime + wristPeyDayDetailData.recordNum
                        sleepTypeTemp = 1
                    }
                    "light" -> {
                        LightSleepTIme = LightSleepTIme + wristPeyDayDetailData.recordNum
                        sleepTypeTemp = 2
                    }
                    "deep" -> {
                        DeepSleepTime = DeepSleepTime + wristPeyDayDetailData.recordNum
                        sleepTypeTemp = 3
                    }
                }

                // Each entry is "<cumulative minutes>,<sleep type>;", so the running total comes from the previous entry
                if (sleepData.sleep_record.isNotEmpty()) {
                    val tempRecord = sleepData.sleep_record
                    // Splitting "30,2;50,3;" on ";" gives ["30,2","50,3",""], so index size-2 is
                    // the last real entry and its first field, 50, is the running total.
                    val recordPre = tempRecord.split(";")[tempRecord.split(";").size - 1 - 1].split(",")[0].toInt()
                    val recordNow = recordPre + wristPeyDayDetailData.recordNum
                    sleepData.sleep_record = sleepData.sleep_record + recordNow.toString() + "," + sleepTypeTemp.toString() + ";"
                } else {
                    // The first entry starts the running total at its own count, so 30 light
                    // minutes followed by 20 deep ones give "30,2;50,3;".
                    sleepData.sleep_record = sleepData.sleep_record + wristPeyDayDetailData.recordNum.toString() + "," + sleepTypeTemp.toString() + ";"
                }

            }
            sleepData.dayTimeStamp = DateUtils.getZeroTimeStamp(date)
            sleepData.conscious_sleep_time = realSleepTime
            sleepData.light_sleep_time = LightSleepTIme
            sleepData.deep_sleep_time = DeepSleepTime
            sleepData.serverId = 1
            sleepData.b_user_id = userId


            return sleepData
        }

         /**
          * Builds a sport model with one sport_record entry per detail item. Times are cut to
          * whole epoch minutes stored as Int.
          */
         fun transformSport(it: WristPeyDayDetailResult,userId:Long, date: Date): WristDataModel {
            val wristSportModel = WristDataModel()
            val sleepData = wristSportModel
            val zeroTimeStamp = DateUtils.getZeroTimeStamp(date)
            val oneMinute = 60 * 1000L
            val zeroMinTimeStamp = (zeroTimeStamp / oneMinute).toInt()


            var firstIndexMinTime = 0
            var lastIndexMinTime = 0
            it.peyDayDetail.forEachIndexed { index, wristPeyDayDetailData ->

                val mStartDate = DateUtils.stringToDate(wristPeyDayDetailData.startTime, "yyyy-MM-dd HH:mm:ss")
                val startTimeStamp = mStartDate.time

                val mStartMinTimeStamp = (startTimeStamp / oneMinute).toInt()
                if (index == 0) {
                    firstIndexMinTime = mStartMinTimeStamp
                }

                val mEndDate = DateUtils.stringToDate(wristPeyDayDetailData.endTime, "yyyy-MM-dd HH:mm:ss")
                val endTimeStamp = mEndDate.time

                val mEndMinTime = (endTimeStamp / oneMinute).toInt()

                lastIndexMinTime = mEndMinTime

                // For an item starting 510 minutes after zeroTimeStamp and lasting 10 minutes, the
                // entry written is "510,-10,<count>;".
                val difMinute = mStartMinTimeStamp - zeroMinTimeStamp

                val endDifMinute = mStartMinTimeStamp - mEndMinTime

                val realNum = wristPeyDayDetailData.recordNum

                // Entry format: "<minutes since midnight>,<start minus end in minutes>,<record count>;"
                sleepData.sport_record += "$difMinute,$endDifMinute,$realNum;"



            }
            // Spans from the first item's start minute to the last item's end minute, so gaps
            // between items count too. An empty list gives 0.
            sleepData.total_active_time = (lastIndexMinTime - firstIndexMinTime)
            sleepData.dayTimeStamp = DateUtils.getZeroTimeStamp(date)
            sleepData.serverId = 1
            sleepData.b_user_id = userId
            return sleepData
        }

         /**
          * Rebuilds sport detail records from sport_record using only each entry's minute offset
          * and record count. The middle field is ignored, and every item is created with "sport"
          * and an empty string as its last argument.
          */
         fun wristDataModelToSportDetailResult(wristData: WristDataModel): WristPeyDayDetailResult {
            val peyDayDetail = ArrayList<WristPeyDayDetailData>()
            val zeroSep = wristData.dayTimeStamp

            // Drops one leading ";" and writes the trimmed string back into the model that was
            // passed in.
            if (wristData.sport_record.startsWith(";")) {
                wristData.sport_record = wristData.sport_record.substring(1)
            }
            val sportSet = wristData.sport_record.split(";")
            // The range stops at size-2 to skip the empty piece after the final ";". An empty
            // sport_record splits to [""], which gives the empty range 0..-1 and no items.
            for ( i in 0..sportSet.size-2) {

                val sportData = sportSet[i]
                val recordData = sportData.split(",")
                // This product is Int arithmetic and overflows above 35,791 minutes; the value
                // only widens to Long when added to dayTimeStamp. For example, "510,-10,42;" gives
                // dayTimeStamp + 30,600,000 ms with count 42.
                val startSep = recordData[0].toInt() * 60 * 1000
                val nowSep = startSep + zeroSep
                val startTime = DateUtils.dateToLongString(Date(nowSep))
                val recordNumString = recordData[2]
                val recordNum = recordNumString.toInt()
                peyDayDetail.add(WristPeyDayDetailData(recordNum, "sport", startTime, ""))
            }
            return WristPeyDayDetailResult(peyDayDetail)
        }
    }


}
