/*
 * Loads alarm clocks saved in the wristband shared preferences, parses each stored string and
 * encodes selected weekdays as a bit flag. initAlarmClock gathers the numeric ids from keys
 * containing wrist_band_alarm_, sorts them ascending and appends one parsed AlarmClockBean per id
 * to the caller's list.
 */
package com.torravel.health.wristband.util

import android.content.Context
import com.torravel.health.domain.other.sp.SpHelper
import com.torravel.health.wristband.model.AlarmClockBean
import kotlin.math.pow

object AlarmUtils {
    fun initAlarmClock(context: Context, models: ArrayList<AlarmClockBean>) {
        val idList = arrayListOf<Int>()
        SpHelper.getInstance().wristBandSp.all.forEach {
            if (it.key.contains("wrist_band_alarm_")) {
                // The text after the prefix must be an integer, so key wrist_band_alarm_3 gives id
                // 3; any other suffix makes toInt throw.
                val id = it.key.split("wrist_band_alarm_")[1]
                idList.add(id.toInt())
            }
        }
        //闹钟排序
        for (i in 0 until idList.size - 1) {
            // The repeated adjacent swaps form a bubble sort, so ids 5, 2, 9 end as 2, 5, 9.
            for (j in 0 until idList.size - 1) {
                if (idList[j] > idList[j + 1]) {
                    val temp = idList[j]
                    idList[j] = idList[j + 1]
                    idList[j + 1] = temp
                }
            }
        }
        idList.forEach {
            val alarmString = SpHelper.getInstance().getWristbandString("wrist_band_alarm_$it", null)
            models.add(splitString(alarmString))
        }
    }

    fun splitString(item: String): AlarmClockBean {
        // Expects at least seven ';'-separated fields in the order index, hour, minute, status,
        // time, alarmName, weekFlag; trailing empty fields are dropped and fewer than seven throw.
        // Only the text "true" (any case) makes status true.
        val items = item.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val bean = AlarmClockBean()
        bean.index = items[0].toInt()
        bean.hour = items[1].toInt()
        bean.minute = items[2].toInt()
        bean.status = items[3].toBoolean()
        bean.time = items[4]
        bean.alarmName = items[5]
        bean.weekFlag = items[6].toInt()
        return bean
    }

    /**
     * Each entry equal to 1 sets bit index+1, so bit 0 is never set: [1,0,1] gives 2 + 8 = 10.
     */
    fun getWeekFlag(list: ArrayList<Int>): Int {
        var weekFlag = 0
        list.forEachIndexed { index, i ->
            if (i == 1) {
                weekFlag += 2.0.pow((index + 1).toDouble()).toInt()
            }
        }
        return weekFlag
    }
}
