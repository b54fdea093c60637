/*
 * Provides helpers for the correction code. Two filters return new lists and leave their input
 * untouched, and filterOtherTime keeps entries whose TimeUtils.getDateDayType matches the
 * reference measurement's, in list order. Alongside them are a symmetric random offset and an
 * in-place sort.
 */
package com.yolanda.health.resistancefixlib.utils

import com.yolanda.health.resistancefixlib.bean.ResistanceBean
import java.util.ArrayList
import java.util.Random

object FilterUtils {

    fun filterOtherTime(list: ArrayList<ResistanceBean>, bean: ResistanceBean): List<ResistanceBean> {
        var type = TimeUtils.getDateDayType(bean.measureTime)

        var newList = ArrayList<ResistanceBean>()
        for (i in list.indices) {
            if (TimeUtils.getDateDayType(list[i].measureTime) == type) {
                newList.add(list[i])
            }
        }
        return newList
    }

    /**
     * Only res is checked, so an entry with positive res but zero secRes is kept.
     */
    fun filterInvalid(list: ArrayList<ResistanceBean>): List<ResistanceBean> {
        var newList = ArrayList<ResistanceBean>()
        for (i in list.indices) {
            if (list[i].res > 0) {
                newList.add(list[i])
            }
        }
        return newList
    }

    /**
     * The result lies in -value..value-1, e.g. -10..9 for 10; value must be positive.
     */
    fun getRangeRandom(value: Int): Int {
        val random = Random()
        return random.nextInt(value * 2) - value
    }


    /**
     * Ascending bubble sort on res or secRes that swaps only on strictly greater values, so equal
     * values keep their order; a list of zero or one entries is left as is.
     */
    fun sortWithRes(difList: ArrayList<ResistanceBean>, isSecond: Boolean) {
        val last = difList.size-1
        for (i in 0 until last) {
            for (j in 0 until last - i) {
                var resBean = difList.get(j)
                var resFat = if (isSecond) resBean.secRes else resBean.res

                var resBean1 = difList.get(j + 1)
                var resFat1 = if (isSecond) resBean1.secRes else resBean1.res

                if (resFat > resFat1) {
                    difList.set(j, resBean1)
                    difList.set(j + 1, resBean)
                }
            }
        }
    }

}
