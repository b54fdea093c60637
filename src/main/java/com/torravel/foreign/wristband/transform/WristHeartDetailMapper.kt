/*
 * Turns a WristDataModel, whose sport, sleep and heart records are stored as delimited strings,
 * into a WristSportData object tree with parsed record lists. It also fills a model's heart fields
 * from a heart detail API result. toSportData parses each record string on its own, then assembles
 * sport, sleep and heart sub-objects that all carry the model's day timestamp. transform ignores
 * its argument and returns an empty model.
 */
package com.torravel.foreign.wristband.transform

import com.torravel.health.base.mapper.BaseModelMapper
import com.torravel.health.chart.apiresult.WristHeartDetailResult
import com.torravel.health.chart.metrics.WristDataModel
import com.torravel.health.domain.other.date.DateUtils
import com.torravel.health.domain.ble.BleLogger
import com.torravel.health.wristband.model.HeartRecordData
import com.torravel.health.wristband.model.SleepRecordData
import com.torravel.health.wristband.model.SportRecordData
import com.torravel.health.wristband.model.WristHeartData
import com.torravel.health.wristband.model.WristSleepData
import com.torravel.health.wristband.model.WristSportData
import java.util.Date

class WristHeartDetailMapper : BaseModelMapper<WristDataModel, WristSportData>() {

    override fun transform(wristSportData: WristSportData): WristDataModel {
        return WristDataModel();
    }

    /**
     * Sets only the four heart fields on a new model. Every other field keeps its default from
     * WristDataModel().
     */
    fun toHeartModel(data: WristHeartDetailResult): WristDataModel {
        val model=WristDataModel()

        model.current_heart_rate=data.curHeartRate
        model.average_heart_rate=data.avgHeartRate
        model.rest_heart_rate=data.restHeartRate
        model.heart_rate_record=data.heartRecord

        return  model
    }

    fun  toSportData(model:WristDataModel):WristSportData{
        var sportRecord=ArrayList<SportRecordData>()
        var recordString=model.sport_record
        // sportRecord holds ";"-separated "start,duration,third" entries, with start and duration
        // in minutes. Empty entries, such as after a trailing ";", are skipped. Non-numeric or missing
        // fields throw.
        if(!recordString.isEmpty()) {
            var sportRecordArr=recordString.split(";")
            for (s in sportRecordArr){
                if(!s.isEmpty()){
                    var sportItem=s.split(",")
                    // The start is measured from midnight of dayTimeStamp. For example,
                    // "480,30,1200" gives 08:00 to 08:30 of that day with 1200 as the Int.
                    var sportStartTime=DateUtils.getZeroTimeStamp(Date(model.dayTimeStamp))+sportItem[0].toLong()*1*60*1000
                    var records=SportRecordData(Date(sportStartTime),
                            Date(sportItem[1].toLong()*1*60*1000+sportStartTime),sportItem[2].toInt())
                    sportRecord.add(records)
                }

            }
        }
        // Sleep entries are ";"-separated "endCount,stage" pairs, where endCount is the cumulative
        // number of minutes since sleep_start_time. Segments are laid end to end, each starting
        // where the previous one ended.
        var sleepRecordData= ArrayList<SleepRecordData>()
        var sleepRecords=model.sleep_record
        var startTime = model.sleep_start_time
        var curStartTime =startTime;

        var lastTimeCnt=0;
        if(!sleepRecords.isEmpty()){
             var sleepRecordStrs= sleepRecords.split(";")
            for (s in sleepRecordStrs) {
                if(!s.isEmpty()){
                    var sleepItem=s.split(",")
                    // Duration is the difference from the previous entry's cumulative count. For
                    // example, with start S and "30,2;90,3", the first segment runs from S to S+30
                    // min (light, 30) and the second from S+30 to S+90 min (deep, 60).
                    var endTimeCnt=sleepItem[0].toInt()
                    var curTimeCnt=endTimeCnt-lastTimeCnt;
                    var stage=sleepItem[1]
                    // The start is saved before curStartTime advances. The record needs the
                    // segment's start, while curStartTime must hold the segment's end for the next
                    // entry.
                    var orgStartTime=curStartTime;
                    var curEndTime=curStartTime+curTimeCnt*60000L;
                    curStartTime=curEndTime;
                    lastTimeCnt=endTimeCnt;

                    // Written at error level once for each parsed segment.
                    BleLogger.logError(javaClass.simpleName,"modelToEntity--sleepRecordStrs==>starTime："+orgStartTime
                            +";curStartTime:"+curStartTime
                            +";endTime:"+curEndTime
                            +";curTimeCnt:"+curTimeCnt
                    )
                    var recordStatus="";
                    // "1", "2" and "3" map to sober, light and deep. Any other stage string also
                    // falls back to "deep".
                    when(stage){
                        "1"->recordStatus = "sober"
                        "2"-> recordStatus = "light"
                        "3"-> recordStatus = "deep"
                        else-> recordStatus = "deep"
                    }
                   var  sleepRecordServer=SleepRecordData(Date(orgStartTime), Date(curEndTime),recordStatus,
                            curTimeCnt);
                   sleepRecordData.add(sleepRecordServer);
                }
            }
        }
        // Heart entries are ";"-separated pairs whose first field is kept as a string and whose
        // second must parse as an Int. Empty entries are skipped, and a missing second field
        // throws.
        var heartRecord=ArrayList<HeartRecordData>()
        var heartRecords=model.heart_rate_record
        if(!heartRecords.isEmpty()){
            var heartStrs=heartRecords.split(";")
            for (s in heartStrs) {
                if(!s.isEmpty()) {
                    var heart = s.split(",")
                    var heartRecordServer=HeartRecordData(heart[0],heart[1].toInt());
                    heartRecord.add(heartRecordServer);
                }
            }
        }

        // walk_step!! throws if the step count is null. The total sleep figure is the sum of the
        // deep, light and conscious sleep times, so 120+240+30 gives 390. The sleep and heart
        // sub-objects are dated at the same day timestamp as the outer object.
        var data=WristSportData(
                Date(model.dayTimeStamp),
                model.walk_step!!,
                model.distance.toFloat(),
                model.burn_calories,
                model.deep_sleep_time+model.light_sleep_time+model.conscious_sleep_time,
                1,
                1,
               sportRecord,
                WristSleepData(Date(model.dayTimeStamp),
                model.deep_sleep_time,
                model.light_sleep_time,
                model.conscious_sleep_time,
                sleepRecords = sleepRecordData),
                WristHeartData(Date(model.dayTimeStamp),
                        model.current_heart_rate,
                        model.average_heart_rate,
                        model.rest_heart_rate,
                        heartRecord)
                )

       return data;

    }
}
