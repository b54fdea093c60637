/*
 * Turns a semicolon-separated sleep record of "end,status" pairs into coloured segments for a
 * columnar chart. Each end is a cumulative count of minutes after sleepStartTime. Each segment's
 * length and time range run from the previous pair's end to its own. The status is mapped to type
 * 0, 1 or 2, which also picks the colour.
 */
package com.torravel.health.chart.utils

import com.torravel.health.R
import com.torravel.health.chart.view.custom.columnar.ColumnarBean
import com.torravel.health.domain.other.date.DateUtils
import com.torravel.health.measure.bizcase.GetMeasureDataCase
import java.util.Date

object WristRecordUtils {
    fun getSleepColumnarList(sleep_record: String, sleepStartTime: Long, sleepEndTime: Long): ArrayList<ColumnarBean> {

        var result = ArrayList<ColumnarBean>()
        var sleep_record_array: Array<String>
        var sleep_record_src = sleep_record
        // Removing a leading ';' keeps the first real pair at index 0. Otherwise the index > 0
        // branch would read lastRecord before it had been set.
        if (sleep_record_src.startsWith(";")) {
            sleep_record_array = sleep_record_src.substring(1, sleep_record_src.length).split(";").toTypedArray()
        } else {
            sleep_record_array = sleep_record_src.split(";").toTypedArray()
        }

        var lastRecord = arrayOf<String>()
        var sleepCloulus = intArrayOf(GetMeasureDataCase.context.resources.getColor(R.color.color_2049f3), GetMeasureDataCase.context.resources.getColor(R.color.color_5697f7), GetMeasureDataCase.context.resources.getColor(R.color.color_c04299))

        sleep_record_array.forEachIndexed { index, sleepRecord ->
            if (sleepRecord.length > 0) {
                var readyStartEnd = sleepRecord.split(",")
                // For example, "30,2;90,1" gives progress 30 covering start to start+30 minutes as
                // type 1, then progress 60 covering +30 to +90 minutes as type 2. The minutes × 60
                // × 1000 product is Int arithmetic, so it overflows above about 35,791 minutes.
                var end = readyStartEnd[0].toInt()
                var status = readyStartEnd[1].toInt()

                var columnarBean = ColumnarBean()
                //sleepStartTime为睡眠开始时间   type: 0(深睡)  1(浅睡) 2(清醒)
                if (index > 0) {
                    var lastEnd = lastRecord[0].toInt()
                    columnarBean.progress = end - lastEnd
                    columnarBean.sleepTimeRang = DateUtils.dateToHourMinString(Date(sleepStartTime + lastEnd * 60 * 1000)) + "-" + DateUtils.dateToHourMinString(Date(sleepStartTime + end * 60 * 1000))
                } else {
                    columnarBean.sleepTimeRang = DateUtils.dateToHourMinString(Date(sleepStartTime)) + "-" + DateUtils.dateToHourMinString(Date(sleepStartTime + end * 60 * 1000))
                    columnarBean.progress = end
                }

                // Status 1 and 4 map to awake (type 2), 2 maps to light (type 1), and any other
                // value maps to deep (type 0). This keeps type a valid index into the three
                // colours.
                when (status) {
                    1 -> {
                        columnarBean.type = 2
                    }
                    4 -> {
                        columnarBean.type = 2
                    }
                    2 -> {
                        columnarBean.type = 1
                    }
                    else -> columnarBean.type = 0
                }

                columnarBean.color = sleepCloulus[columnarBean.type]
                result.add(columnarBean)

                lastRecord = readyStartEnd.toTypedArray()
            }

        }
        return result
    }

}
