package com.torravel.foreign.wristband.transform

import com.torravel.health.base.converter.BaseConverter
import com.torravel.health.chart.apiresult.WristHeartDetailResult
import com.torravel.health.chart.metrics.WristDataModel
import com.torravel.health.domain.util.date.DateUtils
import com.torravel.health.domain.util.log.BleLoggerHolder
import com.torravel.health.wristband.model.HeartRecordData
import com.torravel.health.wristband.model.SleepRecordData
import com.torravel.health.wristband.model.SportRecordData
import com.torravel.health.wristband.model.WristHeartData
import com.torravel.health.wristband.model.WristSleepData
import com.torravel.health.wristband.model.WristSportData
import java.util.Date

class WristHeartDetailMapper : BaseConverter<WristDataModel, WristSportData>() {

    override fun transform(wristSportData: WristSportData): WristDataModel {
        val model=WristDataModel()
        return model;
    }

    /**
     * Only the current, average and rest rates and the record are set. The exercise fields keep
     * the model's initial values.
     */
    fun toHeartModel(data: WristHeartDetailResult): WristDataModel {
        val model=WristDataModel()

        model.currentHeartRate=data.curHeartRate
        model.averageHeartRate=data.avgHeartRate
        model.restHeartRate=data.restHeartRate
        model.heartRateRecord=data.heartRecord

        return  model
    }

    fun  toSportData(model:WristDataModel):WristSportData{
        var sportRecord=ArrayList<SportRecordData>()
        var recordString=model.sportRecord
        // sportRecord holds ";"-separated "start,duration,third" entries, with start and duration
        // in minutes. A string ending in ";" yields no sport records. Non-numeric or missing
        // fields throw.
        if(!recordString.isEmpty()&&!recordString.endsWith(";", true)) {
            var sportRecordArr=recordString.split(";")
            for (s in sportRecordArr){
                if(!s.isEmpty()){
                    var sportItem=s.split(",")
                    // The start is measured from midnight of today, not of dayTimeStamp. For
                    // example, "480,30,1200" gives 08:00 to 08:30 today with 1200 as the Int.
                    var sportStartTime=DateUtils.getZeroTimeStamp(DateUtils.getCurrentDate())+sportItem[0].toLong()*1*60*1000
                    var records=SportRecordData(Date(sportStartTime),
                            Date(sportItem[1].toLong()*1*60*1000+sportStartTime),sportItem[2].toInt())
                    sportRecord.add(records)
                }

            }
        }
        // sleepRecord holds ";"-separated "minute,stage" entries. Each minute is a running total
        // counted from sleepStartTime, so segment lengths are the differences between them.
        var sleepRecordData= ArrayList<SleepRecordData>()
        var sleepRecords=model.sleepRecord
        var startTime = model.sleepStartTime
        var curStartTime =startTime;

        var lastTimeCnt=0;
        if(!sleepRecords.isEmpty()){
             var sleepRecordStrs= sleepRecords.split(";")
            for (s in sleepRecordStrs) {
                if(!s.isEmpty()){
                    var sleepItem=s.split(",")
                    var endTimeCnt=sleepItem[0].toInt()
                    // With start S, "30,2;90,3" gives S to S+30min (light, 30) and then S+30min to
                    // S+90min (deep, 60).
                    var curTimeCnt=endTimeCnt-lastTimeCnt;
                    var stage=sleepItem[1]
                    var orgStartTime=curStartTime;
                    var curEndTime=curStartTime+curTimeCnt*60000L;
                    curStartTime=curEndTime;
                    lastTimeCnt=endTimeCnt;

                    BleLoggerHolder.logError(javaClass.simpleName,"modelToEntity--sleepRecordStrs==>starTime："+orgStartTime
                            +";curStartTime:"+curStartTime
                            +";endTime:"+curEndTime
                            +";curTimeCnt:"+curTimeCnt
                    )
                    var recordStatus="";
                    // Stage "1" maps to sober and "2" to light. "3" and any other value map to
                    // deep.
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
        var heartRecord=ArrayList<HeartRecordData>()
        var heartRecords=model.heartRateRecord
        // heartRateRecord holds ";"-separated "label,rate" pairs. The label is kept as a string
        // and the rate must parse as an Int.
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

        // Total sleep is the sum of the deep, light and conscious times. walkStep must be non-null
        // or this throws.
        var data=WristSportData(
                Date(model.dayTimeStamp),
                model.walkStep!!,
                model.distance,
                model.burnCalories,
                model.deepSleepTime+model.lightSleepTime+model.consciousSleepTime,
                1,
                1,
               sportRecord,
                WristSleepData(Date(model.dayTimeStamp),
                model.deepSleepTime,
                model.lightSleepTime,
                model.consciousSleepTime,
                sleepRecordData),
                WristHeartData(Date(model.dayTimeStamp),
                        model.currentHeartRate,
                        model.averageHeartRate,
                        model.restHeartRate,
                        heartRecord)
                )

       return data;

    }
}
