/*
 * Turns a WristDataModel, whose sport, sleep and heart records are held as semicolon-separated
 * text, into a WristSportData with typed record lists. It also builds a heart-only WristDataModel
 * from a WristHeartDetailResult. modelToEntity parses the three record strings independently,
 * splitting each item on commas and turning minute counts into Date ranges. It then assembles the
 * result, dating the sleep and heart parts by the model's dayTimeStamp. The transform override
 * ignores its argument.
 */
package com.torravel.foreign.wristband.mapper

import com.torravel.health.base.mapper.BaseModelMapper
import com.torravel.health.chart.apiresult.WristHeartDetailResult
import com.torravel.health.chart.model.WristDataModel
import com.torravel.health.domain.other.date.DateUtils
import com.torravel.health.domain.other.log.LogUtils
import com.torravel.health.wristband.model.HeartRecordData
import com.torravel.health.wristband.model.SleepRecordData
import com.torravel.health.wristband.model.SportRecordData
import com.torravel.health.wristband.model.WristHeartData
import com.torravel.health.wristband.model.WristSleepData
import com.torravel.health.wristband.model.WristSportData

import java.util.Date

/**
 *手环运动数据转化
 */
class WristDataModelToWristSportDataMapper : BaseModelMapper<WristDataModel, WristSportData>() {
    /**
     * Always returns a new, empty WristDataModel.
     */
    override fun transform(wristSportData: WristSportData): WristDataModel {
        return WristDataModel()
    }

    /**
     * Only the current, average and rest heart rates and the heart record string are set; every
     * other field keeps its default.
     */
    fun entityToModel(data: WristHeartDetailResult): WristDataModel {
        val wristDataModel = WristDataModel()
        wristDataModel.current_heart_rate = data.curHeartRate
        wristDataModel.average_heart_rate = data.avgHeartRate
        wristDataModel.rest_heart_rate = data.restHeartRate
        wristDataModel.heart_rate_record = data.heartRecord
        return wristDataModel
    }

    fun modelToEntity(model: WristDataModel): WristSportData {
        var sportRecordDataS: MutableList<SportRecordData> = ArrayList()
        var sleepList: MutableList<SleepRecordData> = ArrayList()
        var heartList: MutableList<HeartRecordData> = ArrayList()

        var sportRecordStrs = model.sport_record
        // The sport block is skipped for an empty record or a lone ";", and empty pieces are
        // skipped too. A piece with fewer than three fields, or a non-numeric field, throws from
        // get, toLong or toInt.
        if (sportRecordStrs.isNotEmpty() && !sportRecordStrs.equals(";", true)) {
            var sportStrs = sportRecordStrs.split(";")

            for (sportStr in sportStrs) {
                if (sportStr.length > 0) {
                    var sportItemStrs = sportStr.split(",")

                    // This base stamp is recomputed for every item, although it depends only on
                    // dayTimeStamp.
                    var dayStartTime = DateUtils.getZeroTimeStamp(Date(model.dayTimeStamp))

                    // item: start minute of the day, duration in minutes, type
                    var starTime = sportItemStrs.get(0).toLong().times(1000 * 60).plus(dayStartTime)
                    // For "480,30,1", start is the day's zero stamp plus 480 × 60000 = 28,800,000 ms,
                    // end is start plus 1,800,000 ms, and type is 1.
                    var endTime = sportItemStrs.get(1).toLong().times(1000 * 60).plus(starTime)
                    // The third field is passed as the step argument of SportRecordData.
                    var type = sportItemStrs.get(2).toInt()
                    var sportRecord = SportRecordData(startTime = Date(starTime), endTime = Date(endTime), step = type)
                    sportRecordDataS.add(sportRecord)
                }

            }

        }

        var sleepRecordStrs = model.sleep_record
        var starTime = model.sleep_start_time
        var curStartTime: Long
        var sleepState: String
        var sleepStatus: String
        var sleepDuration: Int

        var curTimeCnt = 0
        // Because preTimeCnt starts at 0, the first sleep segment's length equals its own minute
        // count.
        var preTimeCnt = 0
        //多少分钟运动
        var totalSportTimeCnt = 0

        // Each sleep item is "minute,state", where the minute is a running total. Segment length
        // is the difference from the previous total, and segments are laid end to end from
        // sleep_start_time. For example, with "30,2;90,3" and start S, the first segment is light
        // from S to S+1,800,000 and the second is deep from there to S+5,400,000.
        if (sleepRecordStrs.isNotEmpty()) {
            var sleepStrs = sleepRecordStrs.split(";")

            for (sleepStr in sleepStrs) {
                if (sleepStr.length > 0) {
                    var sleepItems = sleepStr.split(",")

                    curTimeCnt = sleepItems[0].toInt()

                    sleepState = sleepItems[1]
                    sleepDuration = (curTimeCnt - preTimeCnt)

                    curStartTime = starTime.plus(1000 * 60L * (sleepDuration))

                    LogUtils.error(this::class.java.simpleName, "modelToEntity--sleepRecordStrs==>starTime：$starTime;curStartTime:${curStartTime};endTime:${curStartTime};curTimeCnt:${curTimeCnt}")

                    // Codes 1 to 4 map to sober, light, deep and sport; any other code is recorded
                    // as deep.
                    when (sleepState) {
                        "1" -> sleepStatus = "sober"
                        "2" -> sleepStatus = "light"
                        "3" -> sleepStatus = "deep"
                        "4" -> sleepStatus = "sport"
                        else -> sleepStatus = "deep"
                    }

                    var sleepRecord = SleepRecordData(Date(starTime), endTime = Date(curStartTime), sleepType = sleepStatus, sleepTimeCnt = sleepDuration)

                    sleepList.add(sleepRecord)

                    // Lengths of state-4 segments are summed into the sportTime of WristSleepData.
                    if (sleepState == "4") {
                        totalSportTimeCnt = totalSportTimeCnt.plus(sleepDuration)
                    }

                    // Advancing both values here chains the segments; without it every segment
                    // would start at sleep_start_time.
                    starTime = curStartTime
                    preTimeCnt = curTimeCnt
                }
            }
        }

        var heartRecordStrs = model.heart_rate_record

        if (heartRecordStrs.isNotEmpty()) {
            var heartStrs = heartRecordStrs.split(";")

            for (heartStr in heartStrs) {
                if (heartStr.length > 0) {
                    // The first field stays text and goes to recordTime, and the second is parsed
                    // as Int for recordHeartRate; an item without a comma throws.
                    var heartItems = heartStr.split(",")
                    var heartRate = heartItems[0]
                    var collectTime = heartItems[1].toInt()

                    var heartRecordData = HeartRecordData(recordTime = heartRate, recordHeartRate = collectTime)

                    heartList.add(heartRecordData)

                }
            }
        }

        // sleepTimeCnt is deep + light + conscious, for example 120 + 200 + 15 = 335. Distance
        // becomes a Float, and currentIndex and maxIndex are both fixed at 1.
        var wristData = WristSportData(date = Date(model.dayTimeStamp), steps = model.walk_step,
                distance = model.distance.toFloat(), calories = model.burn_calories, sleepTimeCnt = (model.deep_sleep_time + model.light_sleep_time + model.conscious_sleep_time), currentIndex = 1, maxIndex = 1, sportRecords = sportRecordDataS, sleepData = WristSleepData(date = Date(model.dayTimeStamp),
                sleepTime = model.deep_sleep_time, lightTime = model.light_sleep_time, soberTime = model.conscious_sleep_time, sportTime = totalSportTimeCnt, sleepRecords = sleepList), heartData = WristHeartData(date = Date(model.dayTimeStamp), curHeartData = model.current_heart_rate,
                avgHeartData = model.average_heart_rate, restHeartData = model.rest_heart_rate, heartRecords = heartList))


        return wristData

    }

}
