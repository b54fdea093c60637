/*
 * Turns the wristband's packets into one WristHealthData per day, held in dataMap until
 * fetchHealthDatas drains it. Each decode method takes one stream's packets in order. A packet
 * whose byte 2 is 1 opens a day and sets dayTimeStamp, and data packets add to that stream's
 * totals and its record string or detail list. A short packet whose byte 2 is 2 calls the matching
 * build method, which files the stream's fields under dayTimeStamp and resets its buffers.
 * dayTimeStamp is one field shared by all streams, so a stream's packets must all be decoded
 * before another stream's start packet arrives; nothing here synchronizes the fields.
 */
package com.dravanex.wrist.decoder;

import android.text.TextUtils;

import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.wrist.model.WristBleUser;
import com.dravanex.wrist.model.response.WristDaySportDataDetail;
import com.dravanex.wrist.model.response.WristHealthData;
import com.dravanex.wrist.utils.ConvertUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 手环数据解析帮助类
 */
public class WristDecodeHelper implements WristDecode {

    private static final String TAG = "WristDecodeHelper";

    /**
     * 暂存数据起始时间戳
     */
    private long dayTimeStamp;
    /**
     * 计步暂存数据
     */
    private int stepData;
    /**
     * Day totals read from the long kind-2 sport packet; they stay as read until buildSportData
     * copies them into the day record and zeroes them.
     */
    private int calData;
    private int distanceData;
    private int timeData;
    /**
     * Interval taken from byte 10 of the sport start packet; each segment's offset in the record
     * is the running segment count times this value.
     */
    private int stepTimeSpace;
    /**
     * Collects one 'offset,interval,steps,calories,distance;' entry per segment with nonzero
     * steps, across every group packet of the day, until buildSportData stores and empties it.
     */
    private StringBuilder sportRecordBuilder = new StringBuilder();

    /**
     * 睡眠暂存
     */
    private int sleepGroup;
    /**
     * Per-mode minute totals, filled from mode values 3, 2, 1 and 4 respectively; the start packet
     * and buildSleepData zero them.
     */
    private int deepSleepData;
    private int lightSleepData;
    private int soberSleepData;
    private int activeSleepData;
    /**
     * Cumulative minutes across sleep group packets. It is reset when the sleep day is stored
     * or discarded.
     */
    private int sleepOffset;
    /**
     * Sleep window from the sleep start packet: the end is the packet's date and time, and the
     * start lies the total sleep minutes before it.
     */
    private long sleepStartTime;
    private long sleepEndTime;
    /**
     * Collects one 'cumulativeMinutes,mode;' entry per duration byte across every group packet of
     * the night.
     */
    private StringBuilder sleepRecordBuilder = new StringBuilder();

    /**
     * 心率暂存
     */
    private int fatExercise;
    /**
     * Three exercise values read from bytes 4, 5 and 6 of the long kind-2 heart packet and passed
     * unchanged to the day record.
     */
    private int cardiopulExercise;
    private int perExercise;
    // 平稳心率
    private int restHeartRate;
    //总的心率个数(有效的)
    private int heartRateCount;
    //平均心率值
    private int averageHeartRate;
    // 心率组
    private int heartRateGroup;
    //总的心率偏差
    private int totalHeartRateOffset;
    //总的心率值
    private int totalHeartRateValue;
    //心率测量时的实时心率
    private int currentHeartRate;
    /**
     * Collects 'cumulativeOffset,heartRate;' pairs for nonzero readings only, spanning all group
     * packets of the day.
     */
    private StringBuilder heartRecordBuilder = new StringBuilder();

    /**
     * 跑步暂存数据
     */
    private int stepGroupCnt;
    /**
     * Totals over every running session packet since the last build: steps, time, distance and
     * calories are summed, while the max rate keeps the highest peak seen.
     */
    private int runningStep;
    private int runningActiveTime;
    private int runningDistance;
    private int runningCalories;
    private int runningMaxRate;
    /**
     * One detail per running session; buildRunningData stores a copy, so clearing this list
     * afterwards leaves the stored details in place.
     */
    private List<WristDaySportDataDetail> runningDataList = new ArrayList<>();
    /**
     * 行走暂存数据
     */
    private int walkStep;
    /**
     * Walk totals and details, filled and reset exactly like the running ones.
     */
    private int walkActiveTime;
    private int walkDistance;
    private int walkCalories;
    private int walkMaxRate;
    private List<WristDaySportDataDetail> walkDataList = new ArrayList<>();
    /**
     * 健身暂存数据
     */
    private int fitnessActiveTime;
    /**
     * Fitness packets carry no step or distance fields, so only time, calories and peak rate are
     * summed.
     */
    private int fitnessCalories;
    private int fitnessMaxRate;
    private List<WristDaySportDataDetail> fitnessDataList = new ArrayList<>();
    /**
     * 球类暂存数据
     */
    private int ballActiveTime;
    /**
     * Ball sessions keep the same three totals as fitness.
     */
    private int ballCalories;
    private int ballMaxRate;
    private List<WristDaySportDataDetail> ballDataList = new ArrayList<>();
    /**
     * 游泳暂存数据
     */
    private int swimActiveTime;
    /**
     * Swim sessions keep the same three totals as fitness.
     */
    private int swimCalories;
    private int swimMaxRate;
    private List<WristDaySportDataDetail> swimDataList = new ArrayList<>();


    /**
     * 需要暂存的每日健康数据
     */
    private Map<Long, WristHealthData> dataMap = new HashMap<>();
    /**
     * Supplies the user id for day records created after it is set; when null, new records get an
     * empty id. Records already in dataMap keep the id they were created with.
     */
    private WristBleUser mUser;
    /**
     * Progress counter: plus 1 per sport packet, plus 5 per short sleep end packet and plus 15 per
     * short heart end packet. Nothing in this class resets it, so it grows across syncs on the
     * same instance.
     */
    public int curDecodeNum;

    /**
     * The user may be null; the build methods then tag new records with an empty user id.
     */
    public WristDecodeHelper(WristBleUser user) {
        mUser = user;
    }

    /**
     * Only affects day records created after this call; entries already in dataMap are not
     * changed.
     */
    public void setUser(WristBleUser user) {
        mUser = user;
    }

    /**
     * 每日计步数据
     */
    @Override
    public void decodeSportData(byte[] serviceData) {
        // Counted before the kind is checked, so start, total, end and group packets each add one.
        curDecodeNum++;
        QNLogUtils.log(TAG, "decoderSportData--同步运动数据进度:", curDecodeNum);
        // 1-当天运动数据，2-总数据，其他-分组数据
        int index = serviceData[2];
        // Byte 2 selects the packet kind; any value other than 1 and 2 is a segment group number.
        switch (index) {
            case 1:
                int year = ConvertUtils.convertInt(serviceData[5], serviceData[4]);
                QNLogUtils.log(TAG,
                        "decoderSportData--当天运动数据:" + year + "年" + serviceData[6] + " 月 " + serviceData[7] + "日"
                                + serviceData[12] + " 条数据");
                // The segment count restarts at each day's start packet, so record offsets are
                // measured from this day's first segment.
                stepTimeSpace = serviceData[10];
                stepGroupCnt = 0;
                // Calendar.getInstance starts from now in the default time zone; every field down
                // to milliseconds is then overwritten, giving local midnight of the packet's date.
                // MONTH is zero-based, so a month byte of 3 becomes 2.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, serviceData[6] - 1);
                calendar.set(Calendar.DAY_OF_MONTH, serviceData[7]);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                dayTimeStamp = calendar.getTime().getTime();
                // A zero year marks a missing date; the zero stamp then makes buildSportData
                // discard the day.
                if (year == 0) {
                    dayTimeStamp = 0;
                }
                break;
            case 2:
                // Kind 2 carries two different packets: a long one with four 4-byte totals at
                // offsets 4, 8, 12 and 16, and a short end marker that files the day. The totals
                // must therefore arrive before the end marker to be stored.
                if (serviceData.length > 9) {
                    stepData = ConvertUtils.toRevInt(serviceData, 4, 4);
                    calData = ConvertUtils.toRevInt(serviceData, 8, 4);
                    distanceData = ConvertUtils.toRevInt(serviceData, 12, 4);
                    timeData = ConvertUtils.toRevInt(serviceData, 16, 4);
                    QNLogUtils.log(TAG, "decoderSportData--当天运动数据;总步数:" + stepData + " 卡路里:" + calData
                            + "  总距离:" + distanceData + "时间:" + timeData);
                } else {
                    buildSportData();
                }
                break;
            default:
                // 每5个字节为一条分段数据
                int stepContains = (serviceData.length - 4) / 5;
                byte group = serviceData[2];
                for (int i = 0; i < stepContains; i++) {
                    int stepFlag = 4 + i * 5;
                    // Each segment packs 40 bits, low bits first: 2 bits of mode, 12 of steps, 4
                    // of time, 10 of calories and 12 of distance. For segment bytes 0x29, 0x01:
                    // the mode is 0x29 & 3 = 1, and the steps are ((0x29 & 252) >> 2) + ((0x01 &
                    // 63) << 6) = 10 + 64 = 74.
                    int typeInt = (3 & ConvertUtils.convertInt(serviceData[stepFlag]));
                    int stepDate = ((252 & ConvertUtils.convertInt(serviceData[stepFlag])) >> 2) + (
                            (63 & ConvertUtils.convertInt(serviceData[stepFlag + 1])) << 6);
                    // Time is the top two bits of the second byte plus the low two bits of the
                    // third, shifted left by 2, so it ranges from 0 to 15.
                    int timeDate = ((192 & ConvertUtils.convertInt(serviceData[stepFlag + 1])) >> 6) + (
                            (3 & ConvertUtils.convertInt(serviceData[stepFlag + 2])) << 2);
                    // Calories join the top six bits of the third byte with the low four of the
                    // fourth, shifted left by 6, giving a 10-bit value.
                    int calorDate =
                            ((252 & ConvertUtils.convertInt(serviceData[stepFlag + 2])) >> 2) + (
                                    (15 & ConvertUtils.convertInt(
                                            serviceData[stepFlag + 3])) << 6);
                    // Distance joins the top four bits of the fourth byte with the whole fifth
                    // byte, shifted left by 4, giving a 12-bit value.
                    int distanceDate = ((ConvertUtils.convertInt(serviceData[stepFlag + 3])
                            & 240) >> 4) + (
                            (ConvertUtils.convertInt(serviceData[stepFlag + 4]) & 0xFF) << 4);
                    QNLogUtils.log(TAG,
                            group + "组的第" + i + "分组数据，模式" + typeInt + "步数" + stepDate + "时间"
                                    + timeDate + "卡路里" + calorDate + "距离" + distanceDate);
                    // Pre-increment gives the day's first segment the offset 1 × interval.
                    // Segments with zero steps still advance the count but write nothing, so later
                    // entries keep their true position; with an interval of 15, the fourth segment
                    // is written at offset 60.
                    int totalTime = ++stepGroupCnt * stepTimeSpace;
                    if (stepDate != 0) {
                        sportRecordBuilder.append(totalTime).append(",").append(stepTimeSpace)
                                .append(",").append(stepDate)
                                .append(",").append(calorDate)
                                .append(",")
                                .append(distanceDate)
                                .append(";");
                    }
                }
                // Group 0x22 only triggers a log of the day totals; filing still waits for the
                // short kind-2 packet.
                if (serviceData[2] == 0x22) {
                    QNLogUtils.log(TAG, "decoderSportData--运动总数据:", "步数 " + stepData,
                            "时间 " + timeData + "卡路里 " + calData
                                    + "总距离 " + distanceData);
                }
                break;
        }
    }

    /**
     * 睡眠数据
     */
    @Override
    public void decodeSleepData(byte[] serviceData) {
        // 1-当天数据，2-总数据，其他-分组数据
        int index = serviceData[2];
        // Sleep packets use the same kind byte: 1 starts a night, a short 2 files it, and anything
        // else is a group of mode and minute bytes.
        switch (index) {
            case 1:
                // Only the per-mode totals restart here; sleepOffset and sleepRecordBuilder are
                // reset only when buildSleepData runs.
                deepSleepData = 0;
                lightSleepData = 0;
                soberSleepData = 0;
                activeSleepData = 0;
                int year = ConvertUtils.convertInt(serviceData[5], serviceData[4]);
                // Bytes 10 and 11 give the total sleep minutes, and bytes 8 and 9 the hour and
                // minute the sleep ended.
                int sleepTime = ConvertUtils.convertInt(serviceData[11], serviceData[10]);
                QNLogUtils.log(TAG,
                        "decoderSleepData--" + year + " 年 " + serviceData[6] + "月 " + serviceData[7]
                                + "日 " + serviceData[8] + " 时 " + serviceData[9] + "分",
                        "总睡眠时长:" + sleepTime);
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, serviceData[6] - 1);
                calendar.set(Calendar.DAY_OF_MONTH, serviceData[7]);
                calendar.set(Calendar.HOUR_OF_DAY, serviceData[8]);
                calendar.set(Calendar.MINUTE, serviceData[9]);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                sleepEndTime = calendar.getTime().getTime();
                // Example: an end at 07:30 with 480 minutes gives a start of 23:30 on the previous
                // evening, while the day key below is midnight of the end date.
                sleepStartTime = sleepEndTime - sleepTime * 60 * 1000 - activeSleepData * 60 * 1000;
                // Seconds and milliseconds are already zero, so clearing hour and minute yields
                // local midnight of the end date, which keys the night in dataMap.
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                dayTimeStamp = calendar.getTime().getTime();
                // A zero year clears all three times, so buildSleepData discards the night.
                if (year == 0) {
                    sleepEndTime = 0;
                    sleepStartTime = 0;
                    dayTimeStamp = 0;
                }
                // Byte 13 holds the number of the last group; when that group arrives, the totals
                // are logged.
                sleepGroup = serviceData[13];
                break;
            case 2:
                // A sleep kind-2 packet is acted on only when it is shorter than 9 bytes; longer
                // ones change nothing.
                if (serviceData.length < 9) {
                    curDecodeNum += 5;
                    QNLogUtils.log(TAG, "decoderSleepData--同步睡眠数据进度", curDecodeNum);
                    buildSleepData();
                }
                break;
            default:
                // Byte 3 says how many payload bytes follow; bounding it by length - 4 keeps the
                // loop inside the array when the count exceeds the packet.
                int seepContains = Math.min(serviceData[3], serviceData.length - 4);
                int modeSleep = 0;
                for (int i = 0; i < seepContains; i++) {
                    // The payload starts at the even offset 4, so even offsets hold a mode and odd
                    // offsets the minutes for the mode just read. With an odd count, the final
                    // mode byte has no minutes and is dropped.
                    int sleepFlag = 4 + i;
                    int orderDate = sleepFlag % 2;//余数
                    int orderDateinInt = ConvertUtils.convertInt(serviceData[sleepFlag]);
                    if (orderDate == 0) {
                        // 偶数位为睡眠模式
                        modeSleep = orderDateinInt;
                    } else {
                        // sleepOffset is the running end minute of each stretch, summed across
                        // packets. Example: pairs (2, 30) then (3, 45) append '30,2;' and '75,3;',
                        // adding 30 to light sleep and 45 to deep sleep.
                        sleepOffset += orderDateinInt;
                        // 奇数位为睡眠时长
                        QNLogUtils.log(TAG,
                                "decoderSleepData--睡眠模式:" + modeSleep + "睡眠时间:" + orderDateinInt);
                        // A mode outside 1 to 4 still advances sleepOffset and writes a record
                        // entry, but adds to no total.
                        switch (modeSleep) {
                            case 1:
                                soberSleepData += orderDateinInt;
                                break;
                            case 2:
                                lightSleepData += orderDateinInt;
                                break;
                            case 3:
                                deepSleepData += orderDateinInt;
                                break;
                            case 4:
                                activeSleepData += orderDateinInt;
                                break;
                        }
                        sleepRecordBuilder.append(sleepOffset).append(",")
                                .append(modeSleep).append(";");
                    }
                }
                // Reaching the last group only logs; the night is filed by the short kind-2
                // packet.
                if (serviceData[2] == sleepGroup) {
                    QNLogUtils.log(TAG, "decoderSleepData--数据详情--",
                            "浅睡:" + lightSleepData + ";深睡:" + deepSleepData + ";清醒:" + soberSleepData
                                    + ";运动:" + activeSleepData);
                }
                break;
        }
    }

    /**
     * 心率数据
     */
    @Override
    public void decodeHeartData(byte[] serviceData) {
        // 1-当天数据，2-总数据，其他-分组数据
        int index = serviceData[2];
        switch (index) {
            case 1:
                // Sums restart for each day; heartRecordBuilder is left as it is and cleared only
                // by buildHeartData.
                totalHeartRateOffset = 0;
                totalHeartRateValue = 0;
                int year = ConvertUtils.convertInt(serviceData[5], serviceData[4]);
                heartRateCount = 0;
                QNLogUtils.log(TAG,
                        "decoderHeartRateData--" + year + " 年 " + serviceData[6]
                                + " 月 " + serviceData[7] + " 日", "平稳心率:"
                                + serviceData[10]);
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, serviceData[6] - 1);
                calendar.set(Calendar.DAY_OF_MONTH, serviceData[7]);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                dayTimeStamp = calendar.getTime().getTime();
                // A zero value from the two year bytes clears the stamp, so buildHeartData
                // discards the day.
                if (ConvertUtils.convertInt(serviceData[4], serviceData[5]) == 0) {
                    dayTimeStamp = 0;
                }
                // The last group number decides when the average is computed; byte 10 is kept as
                // the resting rate.
                heartRateGroup = serviceData[13];
                restHeartRate = serviceData[10];
                break;
            case 2:
                // Long kind-2 packets carry the exercise values; the short one files the day first
                // and only then adds 15 to the progress counter.
                if (serviceData.length > 9) {
                    fatExercise = ConvertUtils.convertInt(serviceData[4]);
                    cardiopulExercise = ConvertUtils.convertInt(serviceData[5]);
                    perExercise = ConvertUtils.convertInt(serviceData[6]);
                } else {
                    buildHeartData();
                    curDecodeNum += 15;
                    QNLogUtils.log(TAG, "decoderHeartRateData--同步心率数据进度:", curDecodeNum);
                }
                break;
            default:
                // Bounded by length - 4, so a count larger than the packet stops at its last byte.
                int heartContains = Math.min(ConvertUtils.convertInt(serviceData[3]),
                        serviceData.length - 4);
                for (int i = 0; i < heartContains; i++) {
                    int heartFlag = 4 + i;
                    // Even offsets from 4 add to the running time offset, and odd offsets are
                    // rates at that offset. For example, pairs (10, 72), (5, 0), (5, 80) reach
                    // offsets 10, 15 and 20 and write '10,72;20,80;'.
                    int orderDate = heartFlag % 2;//余数
                    int orderDateinInt = ConvertUtils.convertInt(serviceData[heartFlag]);
                    if (orderDate == 0) {
                        // 偶数位为偏移
                        totalHeartRateOffset += orderDateinInt;
                    } else {
                        QNLogUtils.log(TAG,
                                "decoderHeartRateData--偏移" + totalHeartRateOffset + "心率:"
                                        + orderDateinInt);
                        // A zero reading adds nothing to the sum and is not counted, so it does
                        // not lower the average.
                        totalHeartRateValue += orderDateinInt;
                        if (orderDateinInt > 0) {
                            heartRateCount++;
                        }
                        // Only an odd offset can match here, so the current rate updates only when
                        // the packet's count is even and its last byte is a rate; a last rate of
                        // zero sets it to 0.
                        if (i == heartContains - 1) {
                            currentHeartRate = orderDateinInt;
                        }
                        if (orderDateinInt > 0) {
                            heartRecordBuilder.append(totalHeartRateOffset).append(",")
                                    .append(orderDateinInt).append(";");
                        }
                    }
                }
                // At the last group, the average is the sum divided by the count in integer
                // division, e.g. 152 over 2 readings gives 76. With no nonzero reading,
                // averageHeartRate keeps its previous value.
                if (serviceData[2] == heartRateGroup) {
                    if (heartRateCount != 0) {
                        averageHeartRate = totalHeartRateValue / heartRateCount;//平均心率
                    }
                    QNLogUtils.log(TAG,
                            "decoderHeartRateData--总的心率" + totalHeartRateValue + "有效数组个数"
                                    + heartRateCount
                                    + "平均心率" + (heartRateCount != 0 ? totalHeartRateValue / heartRateCount : 0)
                                    + "当前心率", currentHeartRate, "静息心率", restHeartRate);
                    QNLogUtils.log(TAG,
                            "心率详情--脂肪锻炼 " + fatExercise + "有氧锻炼 " + cardiopulExercise + "峰值锻炼 "
                                    + perExercise);
                }
                break;
        }
    }

    /**
     * 获取所有暂存数据
     *
     * @return 健康数据
     */
    @Override
    public ArrayList<WristHealthData> fetchHealthDatas() {
        // Moves every buffered day into a new list and empties dataMap, so each call returns only
        // days filed since the previous call. The order follows HashMap iteration, not date; an
        // empty map gives an empty list.
        ArrayList<WristHealthData> healthList = new ArrayList<>();
        if (dataMap.size() > 0) {
            for (long key : dataMap.keySet()) {
                healthList.add(dataMap.get(key));
            }
        }
        dataMap.clear();
        return healthList;
    }

    /**
     * 完成计步数据的赋值，以及数据的清空
     */
    private void buildSportData() {
        //如果时间戳为0或晚于当前时间，清空记录后直接返回
        if (!(dayTimeStamp != 0 && dayTimeStamp <= System.currentTimeMillis())) {
            // Only the segment record is discarded on this path; the day totals, the interval and
            // the segment count are left untouched.
            String value = sportRecordBuilder.toString();
            if (!TextUtils.isEmpty(value)) {
                sportRecordBuilder.delete(0, value.length());
            }
            return;
        }
        WristHealthData healthData;
        // Reusing an entry already filed for the same midnight keeps the sleep, heart and exercise
        // fields in that one record.
        if (dataMap.containsKey(dayTimeStamp)) {
            healthData = dataMap.get(dayTimeStamp);
        } else {
            healthData = new WristHealthData();
            healthData.setB_user_id(mUser != null ? mUser.getUserId() : "");
            healthData.setDayTimeStamp(dayTimeStamp);
        }
        healthData.setDistance(distanceData);
        healthData.setBurn_calories(calData);
        healthData.setWalk_step(stepData);
        healthData.setTotal_active_time(timeData);
        healthData.setSport_record(sportRecordBuilder.toString());
        // Putting the entry back changes nothing when it was reused, and is what adds it when it
        // is new.
        dataMap.put(dayTimeStamp, healthData);
        QNLogUtils.log(TAG, "saveSportDataToDb--运动数据创建成功", "时间戳 ", dayTimeStamp,
                "步数 ",
                stepData, "卡路里 ", calData, "distanceData:" + distanceData);
        distanceData = 0;
        calData = 0;
        stepData = 0;
        timeData = 0;
        stepTimeSpace = 0;
        // The stamp goes back to zero, so a second end packet without a new start packet files
        // nothing.
        dayTimeStamp = 0;
        stepGroupCnt = 0;
        // Deleting the stored record's length from the start empties the builder, because the
        // record was taken from it with nothing appended in between.
        String value = healthData.getSport_record();
        if (!TextUtils.isEmpty(value)) {
            sportRecordBuilder.delete(0, value.length());
        }
    }

    /**
     * 睡眠数据赋值
     */
    private void buildSleepData() {
        // A zero or future stamp discards the night: the record and sleepOffset are cleared, while
        // the per-mode totals and times remain until the next start packet overwrites them.
        if (!(dayTimeStamp != 0 && dayTimeStamp <= System.currentTimeMillis())) {
            String value = sleepRecordBuilder.toString();
            if (!TextUtils.isEmpty(value)) {
                sleepRecordBuilder.delete(0, value.length());
            }
            sleepOffset = 0;
            return;
        }
        WristHealthData healthData;
        // Merges into an existing day entry, the same way as the other build methods.
        if (dataMap.containsKey(dayTimeStamp)) {
            healthData = dataMap.get(dayTimeStamp);
        } else {
            healthData = new WristHealthData();
            healthData.setB_user_id(mUser != null ? mUser.getUserId() : "");
            healthData.setDayTimeStamp(dayTimeStamp);
        }
        healthData.setSleep_start_time(sleepStartTime);
        healthData.setSleep_end_time(sleepEndTime);
        healthData.setDeep_sleep_time(deepSleepData);
        healthData.setLight_sleep_time(lightSleepData);
        healthData.setConscious_sleep_time(soberSleepData);
        healthData.setActive_sleep_time(activeSleepData);
        healthData.setSleep_record(sleepRecordBuilder.toString());
        dataMap.put(dayTimeStamp, healthData);
        QNLogUtils.log(TAG, "saveSleepDataToDb--睡眠数据创建成功", "时间戳 ", dayTimeStamp,
                "睡眠开始时间 ", sleepStartTime, "睡眠结束时间 ",
                sleepEndTime);
        // Unlike buildSportData, dayTimeStamp is not cleared here; it keeps this night's midnight
        // until another start packet overwrites it.
        sleepStartTime = 0;
        sleepEndTime = 0;
        deepSleepData = 0;
        lightSleepData = 0;
        soberSleepData = 0;
        activeSleepData = 0;
        sleepOffset = 0;
        sleepGroup = 0;
        // Empties the builder by the length of the record just stored.
        String value = healthData.getSleep_record();
        if (!TextUtils.isEmpty(value)) {
            sleepRecordBuilder.delete(0, value.length());
        }
    }

    /**
     * 心率数据赋值
     */
    private void buildHeartData() {
        // A rejected day discards only the heart record string; the other heart fields are left as
        // they are.
        if (!(dayTimeStamp != 0 && dayTimeStamp <= System.currentTimeMillis())) {
            String value = heartRecordBuilder.toString();
            if (!TextUtils.isEmpty(value)) {
                heartRecordBuilder.delete(0, value.length());
            }
            return;
        }
        WristHealthData healthData;
        if (dataMap.containsKey(dayTimeStamp)) {
            healthData = dataMap.get(dayTimeStamp);
        } else {
            healthData = new WristHealthData();
            healthData.setB_user_id(mUser != null ? mUser.getUserId() : "");
            healthData.setDayTimeStamp(dayTimeStamp);
        }
        // currentHeartRate is the last rate of the last packet that ended on a rate byte.
        healthData.setCurrent_heart_rate(currentHeartRate);
        healthData.setAverage_heart_rate(averageHeartRate);
        healthData.setRest_heart_rate(restHeartRate);
        healthData.setPeak_exercise(perExercise);
        healthData.setCardiopul_monary_exercise(cardiopulExercise);
        healthData.setFat_exercise(fatExercise);
        healthData.setHeart_rate_record(heartRecordBuilder.toString());
        dataMap.put(dayTimeStamp, healthData);
        QNLogUtils.logAndWrite(TAG, "saveHeartRateDataToDb--心率数据创建成功", "时间戳:", dayTimeStamp,
                "平均心率 ",
                averageHeartRate, "静息心率 ", restHeartRate, "最大心率 ", perExercise);
        // All heart state except the stamp goes back to zero, so the next day's sums start at zero
        // even if the start packet's reset is skipped.
        currentHeartRate = 0;
        averageHeartRate = 0;
        restHeartRate = 0;
        perExercise = 0;
        cardiopulExercise = 0;
        fatExercise = 0;
        totalHeartRateOffset = 0;
        heartRateCount = 0;
        heartRateGroup = 0;
        totalHeartRateValue = 0;
        // Empties the builder by the length of the record just stored.
        String value = healthData.getHeart_rate_record();
        if (!TextUtils.isEmpty(value)) {
            heartRecordBuilder.delete(0, value.length());
        }
    }

    /**
     * 运动心率  跑步运动模式
     */
    public void decodeRunningData(byte[] serviceData) {
        // 1为当天开始包，长度不足9的2号包为结束包，其余为数据包
        int index = serviceData[2];
        if (index == 0x01) { // 当天活动数据
            int year = ConvertUtils.convertInt(serviceData[5], serviceData[4]);
            QNLogUtils.logAndWrite(TAG,
                    "decodeRunningData--当天跑步数据:" + year + "年" + serviceData[6]
                            + " 月 " + serviceData[7] + "日" + serviceData[8]
                            + " 条数据");
            // Builds local midnight of the session day, the same way as the sport start packet.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, serviceData[6] - 1);
            calendar.set(Calendar.DAY_OF_MONTH, serviceData[7]);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            dayTimeStamp = calendar.getTime().getTime();
            // A zero year leaves the stamp at zero, so buildRunningData discards the sessions.
            if (year == 0) {
                dayTimeStamp = 0;
            }
        } else if (index == 0x02 && serviceData.length < 9) { // 数据结束
            QNLogUtils.logAndWrite(TAG, "decodeRunningData--同步跑步数据完成");
            // Files the day's running totals and details.
            buildRunningData();
        } else {
            // Any other packet, including a kind-2 packet of 9 bytes or more, is read as one
            // session. Fields run up to byte 19, so a session packet must be at least 20 bytes
            // long.
            int minkmMinutes = serviceData[3] & 0xFF;
            // Byte 4 is split: its top six bits give the pace seconds and its low two bits feed
            // the start hour. For 0x07 that is (0x04 >> 2) = 1 second.
            int minkmSeconds = (serviceData[4] & 0xFC) >> 2;
            // The start hour adds the low two bits of byte 4 to the top three bits of byte 5
            // shifted right by 3; bytes 0x07 and 0x4A give 3 + (0x40 >> 3) = 3 + 8 = 11.
            int startHour = (((3 & serviceData[4])) + ((224 & serviceData[5]) >> 3));
            // The start minute adds the low five bits of byte 5 to bit 7 of byte 6 shifted right
            // by 2; byte 5 0x4A with byte 6 0x00 gives 10.
            int startMinutes = (((31 & serviceData[5])) + ((128 & serviceData[6]) >> 2));
            Calendar calendar = Calendar.getInstance();
            // Session times are placed on the current dayTimeStamp; with a zero stamp they fall on
            // the epoch date, and the build guard then discards the whole list.
            calendar.setTime(new Date(dayTimeStamp));
            calendar.set(Calendar.HOUR_OF_DAY, startHour);
            calendar.set(Calendar.MINUTE, startMinutes);
            long startTime = calendar.getTime().getTime();
            // The end hour is bits 2 to 6 of byte 6; the end minute is the low two bits of byte 6
            // plus the top four bits of byte 7 shifted right by 2.
            int endHour = ((124 & serviceData[6]) >> 2);
            int endMinutes = (((3 & serviceData[6])) + ((240 & serviceData[7]) >> 2));
            Calendar calendar2 = Calendar.getInstance();
            calendar2.setTime(new Date(dayTimeStamp));
            calendar2.set(Calendar.HOUR_OF_DAY, endHour);
            calendar2.set(Calendar.MINUTE, endMinutes);
            long endTime = calendar2.getTime().getTime();
            // Byte 13 is shared: its high four bits land in bits 12 to 15 of the active time, and
            // its low four bits in bits 16 to 19 of the step count. Bytes 7, 8 and 13 of 0x25,
            // 0x03 and 0x12 give 5 + 48 + 4096 = 4149.
            int activeTime =
                    ((15 & serviceData[7])) + ((serviceData[8] & 0xFF) << 4) + (
                            (240 & serviceData[13]) << 8);
            int minHeartRate = serviceData[9] & 0xFF;
            int aveHeartRate = serviceData[10] & 0XFF;
            // Byte 11 is the low byte, byte 12 sits above it, and the low nibble of byte 13 is on
            // top; with byte 13 at 0x12, that nibble adds 2 << 16 = 131072.
            int stepCount =
                    ((15 & serviceData[13]) << 16) + ((serviceData[12] & 0xFF) << 8) + (
                            serviceData[11] & 0xFF);
            int distance =
                    ConvertUtils.convertInt(serviceData[16], serviceData[15], serviceData[14]);
            int calories = ConvertUtils.convertInt(serviceData[18], serviceData[17]);
            int maxHeartRate = serviceData[19] & 0xFF;
            // Totals sum every session since the last build, while the maximum keeps the highest
            // session peak.
            runningStep += stepCount;
            runningActiveTime += activeTime;
            runningDistance += distance;
            runningCalories += calories;
            runningMaxRate = Math.max(runningMaxRate, maxHeartRate);
            // The detail keeps each session's own values alongside the day totals.
            WristDaySportDataDetail sportDataDetail = new WristDaySportDataDetail();
            sportDataDetail.setMinkmMinutes(minkmMinutes);
            sportDataDetail.setMinkmSeconds(minkmSeconds);
            sportDataDetail.setStartTime(startTime);
            sportDataDetail.setEndTime(endTime);
            sportDataDetail.setSportTime(activeTime);
            sportDataDetail.setStep(stepCount);
            sportDataDetail.setDistance(distance);
            sportDataDetail.setCalories(calories);
            sportDataDetail.setMaxRate(maxHeartRate);
            sportDataDetail.setMinHeartRate(minHeartRate);
            sportDataDetail.setAveHeartRate(aveHeartRate);
            runningDataList.add(sportDataDetail);
        }
    }

    /**
     * 完成跑步数据的赋值，以及数据的清空
     */
    private void buildRunningData() {
        // On a zero or future stamp the totals and the list are reset and nothing is stored.
        if (!(dayTimeStamp != 0 && dayTimeStamp <= System.currentTimeMillis())) {
            resetRunningData();
            return;
        }
        WristHealthData healthData;
        // Merges into an existing day entry, the same way as the other build methods.
        if (dataMap.containsKey(dayTimeStamp)) {
            healthData = dataMap.get(dayTimeStamp);
        } else {
            healthData = new WristHealthData();
            healthData.setB_user_id(mUser != null ? mUser.getUserId() : "");
            healthData.setDayTimeStamp(dayTimeStamp);
        }
        healthData.setRunning_active_time(runningActiveTime);
        healthData.setRunning_step(runningStep);
        healthData.setRunning_distance(runningDistance);
        healthData.setRunning_calories(runningCalories);
        healthData.setRunning_maxRate(runningMaxRate);
        // The list is copied because resetRunningData clears runningDataList right after; storing
        // the list itself would leave the record with no details.
        healthData.setRunningDetails(new ArrayList<>(runningDataList));
        dataMap.put(dayTimeStamp, healthData);
        QNLogUtils.logAndWrite(TAG, "运动跑步数据创建成功", "时间戳:", dayTimeStamp, "步数 ",
                runningStep, "跑步距离 ", runningDistance, "消耗卡路里 ", runningCalories);
        resetRunningData();
    }

    /**
     * Called on both the store and discard paths, so a rejected day's sessions do not carry over
     * into the next day.
     */
    private void resetRunningData() {
        runningActiveTime = 0;
        runningStep = 0;
        runningDistance = 0;
        runningCalories = 0;
        runningMaxRate = 0;
        runningDataList.clear();
    }

    /**
     * 运动心率  行走运动模式
     */
    public void decodeWalkData(byte[] serviceData) {
        // 1为当天开始包，长度不足9的2号包为结束包，其余为数据包
        int index = serviceData[2];
        if (index == 0x01) { // 当天活动数据
            // The start packet sets the walk day's midnight exactly as decodeRunningData does.
            int year = ConvertUtils.convertInt(serviceData[5], serviceData[4]);
            QNLogUtils.logAndWrite(TAG,
                    "decodeWalkData--当天行走数据:" + year + "年" + serviceData[6]
                            + " 月 " + serviceData[7] + "日" + serviceData[8]
                            + " 条数据");
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, serviceData[6] - 1);
            calendar.set(Calendar.DAY_OF_MONTH, serviceData[7]);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            dayTimeStamp = calendar.getTime().getTime();
            if (year == 0) {
                dayTimeStamp = 0;
            }
        } else if (index == 0x02 && serviceData.length < 9) { // 数据结束
            QNLogUtils.logAndWrite(TAG, "decodeWalkData--同步行走数据完成");
            // Files the day's walk totals and details.
            buildWalkData();
        } else {
            // Uses the same bit layout as the running session packet, with pace, times, active
            // time and steps sharing bytes 3 to 13; a session packet must reach byte 19.
            int minkmMinutes = serviceData[3] & 0xFF;
            int minkmSeconds = (serviceData[4] & 0xFC) >> 2;
            int startHour = (((3 & serviceData[4])) + ((224 & serviceData[5]) >> 3));
            int startMinutes = (((31 & serviceData[5])) + ((128 & serviceData[6]) >> 2));
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(dayTimeStamp));
            calendar.set(Calendar.HOUR_OF_DAY, startHour);
            calendar.set(Calendar.MINUTE, startMinutes);
            long startTime = calendar.getTime().getTime();
            int endHour = ((124 & serviceData[6]) >> 2);
            int endMinutes = (((3 & serviceData[6])) + ((240 & serviceData[7]) >> 2));
            Calendar calendar2 = Calendar.getInstance();
            calendar2.setTime(new Date(dayTimeStamp));
            calendar2.set(Calendar.HOUR_OF_DAY, endHour);
            calendar2.set(Calendar.MINUTE, endMinutes);
            long endTime = calendar2.getTime().getTime();
            // Byte 13 again splits between the high bits of the active time and the high bits of
            // the step count.
            int activeTime =
                    ((15 & serviceData[7])) + ((serviceData[8] & 0xFF) << 4) + (
                            (240 & serviceData[13]) << 8);
            int minHeartRate = serviceData[9] & 0xFF;
            int aveHeartRate = serviceData[10] & 0XFF;
            int stepCount =
                    ((15 & serviceData[13]) << 16) + ((serviceData[12] & 0xFF) << 8) + (
                            serviceData[11] & 0xFF);
            int distance =
                    ConvertUtils.convertInt(serviceData[16], serviceData[15], serviceData[14]);
            int calories = ConvertUtils.convertInt(serviceData[18], serviceData[17]);
            int maxHeartRate = serviceData[19] & 0xFF;
            // Walk totals sum every session since the last build; the maximum keeps the highest
            // peak.
            walkStep += stepCount;
            walkActiveTime += activeTime;
            walkDistance += distance;
            walkCalories += calories;
            walkMaxRate = Math.max(walkMaxRate, maxHeartRate);
            WristDaySportDataDetail sportDataDetail = new WristDaySportDataDetail();
            sportDataDetail.setMinkmMinutes(minkmMinutes);
            sportDataDetail.setMinkmSeconds(minkmSeconds);
            sportDataDetail.setStartTime(startTime);
            sportDataDetail.setEndTime(endTime);
            sportDataDetail.setSportTime(activeTime);
            sportDataDetail.setStep(stepCount);
            sportDataDetail.setDistance(distance);
            sportDataDetail.setCalories(calories);
            sportDataDetail.setMaxRate(maxHeartRate);
            sportDataDetail.setMinHeartRate(minHeartRate);
            sportDataDetail.setAveHeartRate(aveHeartRate);
            walkDataList.add(sportDataDetail);
        }
    }

    /**
     * 完成行走数据的赋值，以及数据的清空
     */
    private void buildWalkData() {
        // A zero or future stamp drops the buffered walk sessions without filing anything.
        if (!(dayTimeStamp != 0 && dayTimeStamp <= System.currentTimeMillis())) {
            resetWalkData();
            return;
        }
        WristHealthData healthData;
        if (dataMap.containsKey(dayTimeStamp)) {
            healthData = dataMap.get(dayTimeStamp);
        } else {
            healthData = new WristHealthData();
            healthData.setB_user_id(mUser != null ? mUser.getUserId() : "");
            healthData.setDayTimeStamp(dayTimeStamp);
        }
        healthData.setWalk_active_time(walkActiveTime);
        healthData.setWalk_mode_step(walkStep);
        healthData.setWalk_distance(walkDistance);
        healthData.setWalk_calories(walkCalories);
        healthData.setWalk_maxRate(walkMaxRate);
        // Copied for the same reason as the running details: resetWalkData clears the list next.
        healthData.setWalkDetails(new ArrayList<>(walkDataList));
        dataMap.put(dayTimeStamp, healthData);
        QNLogUtils.logAndWrite(TAG, "运动行走数据创建成功", "时间戳:", dayTimeStamp, "步数 ",
                walkStep, "跑步距离 ", walkDistance, "消耗卡路里 ", walkCalories);
        resetWalkData();
    }

    /**
     * Runs on both paths of buildWalkData.
     */
    private void resetWalkData() {
        walkActiveTime = 0;
        walkStep = 0;
        walkDistance = 0;
        walkCalories = 0;
        walkMaxRate = 0;
        walkDataList.clear();
    }

    /**
     * 运动心率  健身运动模式
     */
    public void decodeFitnessData(byte[] serviceData) {
        // 1为当天开始包，长度不足9的2号包为结束包，其余为数据包
        int index = serviceData[2];
        if (index == 0x01) { // 当天活动数据
            // The start packet sets the fitness day's midnight exactly as the other exercise
            // decoders do.
            int year = ConvertUtils.convertInt(serviceData[5], serviceData[4]);
            QNLogUtils.logAndWrite(TAG,
                    "decodeFitnessData--当天健身数据:" + year + "年" + serviceData[6]
                            + " 月 " + serviceData[7] + "日" + serviceData[8]
                            + " 条数据");
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, serviceData[6] - 1);
            calendar.set(Calendar.DAY_OF_MONTH, serviceData[7]);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            dayTimeStamp = calendar.getTime().getTime();
            if (year == 0) {
                dayTimeStamp = 0;
            }
        } else if (index == 0x02 && serviceData.length < 9) { // 数据结束
            QNLogUtils.log(TAG, "decodeFitnessData--同步健身数据完成");
            // Files the day's fitness totals and details.
            buildFitnessData();
        } else {
            // Fitness sessions use whole bytes for the start and end hour and minute, and have no
            // pace, steps or distance. Fields run to byte 15, so a session packet needs at least
            // 16 bytes.
            int startHour = serviceData[4];
            int startMinutes = serviceData[5];
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(dayTimeStamp));
            calendar.set(Calendar.HOUR_OF_DAY, startHour);
            calendar.set(Calendar.MINUTE, startMinutes);
            long startTime = calendar.getTime().getTime();
            int endHour = serviceData[6];
            int endMinutes = serviceData[7];
            Calendar calendar2 = Calendar.getInstance();
            calendar2.setTime(new Date(dayTimeStamp));
            calendar2.set(Calendar.HOUR_OF_DAY, endHour);
            calendar2.set(Calendar.MINUTE, endMinutes);
            long endTime = calendar2.getTime().getTime();
            // ConvertUtils.convertInt combines bytes 8 and 9 into the active time and bytes 11 to
            // 13 into the calories. Byte 10 is the session peak, and bytes 14 and 15 its minimum
            // and average.
            int activeTime = ConvertUtils.convertInt(serviceData[9], serviceData[8]);
            int minHeartRate = serviceData[14] & 0xFF;
            int aveHeartRate = serviceData[15] & 0xFF;
            int calories = ConvertUtils.convertInt(serviceData[13], serviceData[12], serviceData[11]);
            int maxHeartRate = serviceData[10] & 0xFF;
            // Sums time and calories over all sessions since the last build and keeps the highest
            // peak.
            fitnessActiveTime += activeTime;
            fitnessCalories += calories;
            fitnessMaxRate = Math.max(fitnessMaxRate, maxHeartRate);
            WristDaySportDataDetail sportDataDetail = new WristDaySportDataDetail();
            sportDataDetail.setStartTime(startTime);
            sportDataDetail.setEndTime(endTime);
            sportDataDetail.setSportTime(activeTime);
            sportDataDetail.setCalories(calories);
            sportDataDetail.setMaxRate(maxHeartRate);
            sportDataDetail.setMinHeartRate(minHeartRate);
            sportDataDetail.setAveHeartRate(aveHeartRate);
            fitnessDataList.add(sportDataDetail);
        }
    }

    /**
     * 完成健身数据的赋值，以及数据的清空
     */
    private void buildFitnessData() {
        // A zero or future stamp drops the fitness sessions without filing.
        if (!(dayTimeStamp != 0 && dayTimeStamp <= System.currentTimeMillis())) {
            resetFitnessData();
            return;
        }
        WristHealthData healthData;
        if (dataMap.containsKey(dayTimeStamp)) {
            healthData = dataMap.get(dayTimeStamp);
        } else {
            healthData = new WristHealthData();
            healthData.setB_user_id(mUser != null ? mUser.getUserId() : "");
            healthData.setDayTimeStamp(dayTimeStamp);
        }
        healthData.setFitness_active_time(fitnessActiveTime);
        healthData.setFitness_calories(fitnessCalories);
        healthData.setFitness_maxRate(fitnessMaxRate);
        // A copy, since resetFitnessData clears the list right after.
        healthData.setFitnessDetails(new ArrayList<>(fitnessDataList));
        dataMap.put(dayTimeStamp, healthData);
        QNLogUtils.logAndWrite(TAG, "运动健身数据创建成功", "时间戳:", dayTimeStamp, "时长 ",
                fitnessActiveTime, "最大心率 ",
                fitnessMaxRate, "消耗卡路里 ", fitnessCalories);
        resetFitnessData();
    }

    /**
     * Runs on both paths of buildFitnessData.
     */
    private void resetFitnessData() {
        fitnessActiveTime = 0;
        fitnessCalories = 0;
        fitnessMaxRate = 0;
        fitnessDataList.clear();
    }

    /**
     * 运动心率  球类运动模式
     */
    public void decodeBallData(byte[] serviceData) {
        // 1为当天开始包，长度不足9的2号包为结束包，其余为数据包
        int index = serviceData[2];
        if (index == 0x01) { // 当天活动数据
            // The start packet sets the ball day's midnight like the other exercise decoders.
            int year = ConvertUtils.convertInt(serviceData[5], serviceData[4]);
            QNLogUtils.logAndWrite(TAG,
                    "decodeBallData--当天球类运动数据:" + year + "年" + serviceData[6]
                            + " 月 " + serviceData[7] + "日" + serviceData[8]
                            + " 条数据");
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, serviceData[6] - 1);
            calendar.set(Calendar.DAY_OF_MONTH, serviceData[7]);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            dayTimeStamp = calendar.getTime().getTime();
            if (year == 0) {
                dayTimeStamp = 0;
            }
        } else if (index == 0x02 && serviceData.length < 9) { // 数据结束
            QNLogUtils.logAndWrite(TAG, "decodeBallData--同步球类运动数据完成");
            // Files the day's ball totals and details.
            buildBallData();
        } else {
            // Ball sessions share the fitness layout: whole-byte times, bytes 8 and 9 for active
            // time, 11 to 13 for calories, 10 for the peak, 14 and 15 for the minimum and average;
            // at least 16 bytes.
            int startHour = serviceData[4];
            int startMinutes = serviceData[5];
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(dayTimeStamp));
            calendar.set(Calendar.HOUR_OF_DAY, startHour);
            calendar.set(Calendar.MINUTE, startMinutes);
            long startTime = calendar.getTime().getTime();
            int endHour = serviceData[6];
            int endMinutes = serviceData[7];
            Calendar calendar2 = Calendar.getInstance();
            calendar2.setTime(new Date(dayTimeStamp));
            calendar2.set(Calendar.HOUR_OF_DAY, endHour);
            calendar2.set(Calendar.MINUTE, endMinutes);
            long endTime = calendar2.getTime().getTime();
            int activeTime = ConvertUtils.convertInt(serviceData[9], serviceData[8]);
            int minHeartRate = serviceData[14] & 0xFF;
            int aveHeartRate = serviceData[15] & 0xFF;
            int calories = ConvertUtils.convertInt(serviceData[13], serviceData[12], serviceData[11]);
            int maxHeartRate = serviceData[10] & 0xFF;
            // Sums time and calories over all ball sessions since the last build and keeps the
            // highest peak.
            ballActiveTime += activeTime;
            ballCalories += calories;
            ballMaxRate = Math.max(ballMaxRate, maxHeartRate);
            WristDaySportDataDetail sportDataDetail = new WristDaySportDataDetail();
            sportDataDetail.setStartTime(startTime);
            sportDataDetail.setEndTime(endTime);
            sportDataDetail.setSportTime(activeTime);
            sportDataDetail.setCalories(calories);
            sportDataDetail.setMaxRate(maxHeartRate);
            sportDataDetail.setMinHeartRate(minHeartRate);
            sportDataDetail.setAveHeartRate(aveHeartRate);
            ballDataList.add(sportDataDetail);
        }
    }

    /**
     * 完成球类运动数据的赋值，以及数据的清空
     */
    private void buildBallData() {
        // A zero or future stamp drops the ball sessions without filing.
        if (!(dayTimeStamp != 0 && dayTimeStamp <= System.currentTimeMillis())) {
            resetBallData();
            return;
        }
        WristHealthData healthData;
        if (dataMap.containsKey(dayTimeStamp)) {
            healthData = dataMap.get(dayTimeStamp);
        } else {
            healthData = new WristHealthData();
            healthData.setB_user_id(mUser != null ? mUser.getUserId() : "");
            healthData.setDayTimeStamp(dayTimeStamp);
        }
        healthData.setBall_active_time(ballActiveTime);
        healthData.setBall_calories(ballCalories);
        healthData.setBall_maxRate(ballMaxRate);
        // A copy, since resetBallData clears the list right after.
        healthData.setBallDetails(new ArrayList<>(ballDataList));
        dataMap.put(dayTimeStamp, healthData);
        QNLogUtils.logAndWrite(TAG, "球类运动数据创建成功", "时间戳:", dayTimeStamp, "时长 ",
                ballActiveTime, "最大心率 ",
                ballMaxRate, "消耗卡路里 ", ballCalories);
        resetBallData();
    }

    /**
     * Runs on both paths of buildBallData.
     */
    private void resetBallData() {
        ballActiveTime = 0;
        ballCalories = 0;
        ballMaxRate = 0;
        ballDataList.clear();
    }

    /**
     * 运动心率  游泳运动模式
     */
    public void decodeSwimData(byte[] serviceData) {
        // 1为当天开始包，长度不足9的2号包为结束包，其余为数据包
        int index = serviceData[2];
        if (index == 0x01) { // 当天活动数据
            // The start packet sets the swim day's midnight like the other exercise decoders.
            int year = ConvertUtils.convertInt(serviceData[5], serviceData[4]);
            QNLogUtils.logAndWrite(TAG,
                    "decodeSwimData--当天游泳运动数据:" + year + "年" + serviceData[6]
                            + " 月 " + serviceData[7] + "日" + serviceData[8]
                            + " 条数据");
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, serviceData[6] - 1);
            calendar.set(Calendar.DAY_OF_MONTH, serviceData[7]);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            dayTimeStamp = calendar.getTime().getTime();
            if (year == 0) {
                dayTimeStamp = 0;
            }
        } else if (index == 0x02 && serviceData.length < 9) { // 数据结束
            QNLogUtils.logAndWrite(TAG, "decodeSwimData--同步游泳运动数据完成");
            // Files the day's swim totals and details.
            buildSwimData();
        } else {
            // Swim sessions share the fitness layout as well, from whole-byte times up to the
            // average rate in byte 15, so a session packet needs at least 16 bytes.
            int startHour = serviceData[4];
            int startMinutes = serviceData[5];
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(dayTimeStamp));
            calendar.set(Calendar.HOUR_OF_DAY, startHour);
            calendar.set(Calendar.MINUTE, startMinutes);
            long startTime = calendar.getTime().getTime();
            int endHour = serviceData[6];
            int endMinutes = serviceData[7];
            Calendar calendar2 = Calendar.getInstance();
            calendar2.setTime(new Date(dayTimeStamp));
            calendar2.set(Calendar.HOUR_OF_DAY, endHour);
            calendar2.set(Calendar.MINUTE, endMinutes);
            long endTime = calendar2.getTime().getTime();
            int activeTime = ConvertUtils.convertInt(serviceData[9], serviceData[8]);
            int minHeartRate = serviceData[14] & 0xFF;
            int aveHeartRate = serviceData[15] & 0xFF;
            int calories = ConvertUtils.convertInt(serviceData[13], serviceData[12], serviceData[11]);
            int maxHeartRate = serviceData[10] & 0xFF;
            // Sums time and calories over all swim sessions since the last build and keeps the
            // highest peak.
            swimActiveTime += activeTime;
            swimCalories += calories;
            swimMaxRate = Math.max(swimMaxRate, maxHeartRate);
            WristDaySportDataDetail sportDataDetail = new WristDaySportDataDetail();
            sportDataDetail.setStartTime(startTime);
            sportDataDetail.setEndTime(endTime);
            sportDataDetail.setSportTime(activeTime);
            sportDataDetail.setCalories(calories);
            sportDataDetail.setMaxRate(maxHeartRate);
            sportDataDetail.setMinHeartRate(minHeartRate);
            sportDataDetail.setAveHeartRate(aveHeartRate);
            swimDataList.add(sportDataDetail);
        }
    }

    /**
     * 完成游泳运动数据的赋值，以及数据的清空
     */
    private void buildSwimData() {
        // A zero or future stamp drops the swim sessions without filing.
        if (!(dayTimeStamp != 0 && dayTimeStamp <= System.currentTimeMillis())) {
            resetSwimData();
            return;
        }
        WristHealthData healthData;
        if (dataMap.containsKey(dayTimeStamp)) {
            healthData = dataMap.get(dayTimeStamp);
        } else {
            healthData = new WristHealthData();
            healthData.setB_user_id(mUser != null ? mUser.getUserId() : "");
            healthData.setDayTimeStamp(dayTimeStamp);
        }
        healthData.setSwim_active_time(swimActiveTime);
        healthData.setSwim_calories(swimCalories);
        healthData.setSwim_maxRate(swimMaxRate);
        // A copy, since resetSwimData clears the list right after.
        healthData.setSwimDetails(new ArrayList<>(swimDataList));
        dataMap.put(dayTimeStamp, healthData);
        QNLogUtils.logAndWrite(TAG, "游泳运动数据创建成功", "时间戳:", dayTimeStamp, "时长 ",
                swimActiveTime, "最大心率 ",
                swimMaxRate, "消耗卡路里 ", swimCalories);
        resetSwimData();
    }

    /**
     * Runs on both paths of buildSwimData.
     */
    private void resetSwimData() {
        swimActiveTime = 0;
        swimCalories = 0;
        swimMaxRate = 0;
        swimDataList.clear();
    }
}
