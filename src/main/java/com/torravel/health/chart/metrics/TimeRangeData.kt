/*
 * Holds a millisecond time span with derived durations and an optional ChartRange list.
 */
package com.torravel.health.chart.metrics

class TimeRangeData {
    // 开始时间
    var startTime = 0L
    // 结束时间
    var endTime = 0L
    // 到endTime, 总共花费的时间
    val duration: Long
        get() = endTime - startTime
    // 总共花费时间转化为分钟
    val durationMinutes: Long
        get() = duration / 1000 / 60

    // 该时间段里面的数据
    var items: ArrayList<ChartRange>? = null

    /**
     * Throws NullPointerException while items is null.
     */
    val itemCount: Int
        get() = items!!.size

}
