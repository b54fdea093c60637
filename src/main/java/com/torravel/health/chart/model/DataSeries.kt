package com.torravel.health.chart.model

import java.util.ArrayList

/**

分段实体类
 *
 *
 */

public class DataSeries{
    /**
     * Times are read as milliseconds. For example, endTime - startTime = 150000 gives sweepMin
     * 150000 / 1000 / 60 = 2, truncated.
     */
    var startTime: Long = 0
    var endTime: Long = 0
    var list: ArrayList<DataElement>? = null

    /**
     * Throws NullPointerException while list is still null.
     */
    val seriesCount: Int
        get() = list!!.size

    // The getter always derives the value from startTime/endTime; the stored value is never read
    var sweepTime: Long = 0
        get() = endTime - startTime
        set(duationTime) { field = duationTime }

    // The getter always derives the value from sweepTime; the stored value is never read
    var sweepMin: Long = 0
        get() = sweepTime / 1000 / 60
        set(duationSecond) { field = duationSecond }
}
