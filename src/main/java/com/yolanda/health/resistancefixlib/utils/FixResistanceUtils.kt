/*
 * Corrects a new measurement's res and secRes in place from earlier measurements, treating
 * historys.first() as the latest. buildFixData optionally refills zero readings from same-period
 * history, then runs avgAdjust for the low- and high-frequency values. Each pass keeps the
 * reading, copies the previous corrected value, averages, or flags an error. Averages come from
 * calcUsualAvg, refined once by qnCalcAvg, which discards values far from the first mean.
 */
package com.yolanda.health.resistancefixlib.utils

import com.yolanda.health.resistancefixlib.bean.ResistanceBean
import java.util.ArrayList
import kotlin.math.abs

object FixResistanceUtils {

    private var TAG = "FixResistanceUtils"

    /**
     * These are the adjustMode values; 0 is also the default, so without history the current
     * reading is kept.
     */
    private const val TYPE_THIS_TIME_VALUE = 0
    private const val TYPE_LAST_TIME_VALUE = 1
    private const val TYPE_THIS_TIME_AVERAGE = 2
    private const val TYPE_MEASURE_ERROR = 3

    private const val ZERO_RESISTANCE_RANDOM_RANGE = 10
    private const val REFER_RESISTANCE_NUM = 10
    private const val REFER_RESISTANCE_DAY = 30
    /**
     * Values this far from an average count as outliers; a jump this large is also required for
     * strongAdjust.
     */
    private const val QN_AVG_DIF_LIMIT = 60


    /**
     * Unless zeroAdjust is 1, the caller must have set trueRes and trueSecRes, since avgAdjust
     * reads them. In the zero branch the filled-in values move to the true fields and res and
     * secRes are cleared for avgAdjust to rewrite.
     */
    fun buildFixData(historys: ArrayList<ResistanceBean>, bean: ResistanceBean) {
        if (bean.zeroAdjust == 1) {
            zeroAdjust(historys, bean, false)
            zeroAdjust(historys, bean, true)
            FixLogUtils.log(TAG, "进行0电阻调整之后的数据为：${bean}")

            bean.trueRes = bean.res
            bean.trueSecRes = bean.secRes

            bean.res = 0
            bean.secRes = 0
        }
        // A true low-frequency reading of 0 skips both passes and sets alertFlag 2; res and secRes
        // then stay as they are.
        if (bean.trueRes != 0) {
            avgAdjust(historys, bean, false)
            avgAdjust(historys, bean, true)
        } else {
            bean.alertFlag = 2
        }
    }

    /**
     * heightRes selects secRes over res. The reading is compared with both the previous corrected
     * and previous true value, using thresholds that depend on the 30-minute gap.
     */
    private fun avgAdjust(historys: ArrayList<ResistanceBean>, currentBean: ResistanceBean, heightRes: Boolean): ResistanceBean {
        var currentRes = if (heightRes) currentBean.trueSecRes else currentBean.trueRes
        var adjustMode = 0
        var strongAdjust = false

        if (historys.isNotEmpty() && currentRes != 0) {
            var lastBean = historys.first()

            var difMill = TimeUtils.getDifMills(lastBean.measureTime, currentBean.measureTime)
            var lastValue = if (heightRes) lastBean.secRes else lastBean.res
            var lastTrueValue = if (heightRes) lastBean.trueSecRes else lastBean.trueRes
            var difValue = abs(lastValue - currentRes)
            var difValueT = abs(lastTrueValue - currentRes)

            // For example, with a last res of 500 and a reading of 1100, the difference is 600 and
            // the reading is above 1000, so strongAdjust is true.
            strongAdjust = (difValue >= QN_AVG_DIF_LIMIT && (currentRes > 1000 || currentRes < 300))

            //未命中下列任何调整方案时视为测量异常
            adjustMode = TYPE_MEASURE_ERROR

            // Within 30 minutes, if either difference is under 30 the previous corrected value is
            // copied; e.g. last res 500, trueRes 520 and reading 510 give 500. Otherwise either
            // difference in 30..59, or strongAdjust, leads to averaging; anything else stays an
            // error.
            if (difMill < (30 * 60) * 1000) {
                //前后两次测量的差值都大于30才有异常判断的必要
                if (difValue >= 30 && difValueT >= 30) {
                    if ((30 <= difValue && 59 >= difValue) || (30 <= difValueT && 59 >= difValueT)) {
                        adjustMode = TYPE_THIS_TIME_AVERAGE
                    } else if (strongAdjust) {
                        adjustMode = TYPE_THIS_TIME_AVERAGE
                    }
                } else {
                    adjustMode = TYPE_LAST_TIME_VALUE
                }
            } else {
                // When the previous measurement is older, a difference under 30 keeps the reading.
                // A difference of 30..99, or a larger one with strongAdjust, averages only if same
                // day-type history exists; otherwise it stays an error.
                if (difValue >= 30) {
                    var newList = FilterUtils.filterOtherTime(historys, currentBean)
                    if (!newList.isEmpty()) {
                        if (30 <= difValue && 99 >= difValue) {
                            adjustMode = TYPE_THIS_TIME_AVERAGE
                        } else if (strongAdjust) {
                            adjustMode = TYPE_THIS_TIME_AVERAGE
                        }
                    }
                } else {
                    adjustMode = TYPE_THIS_TIME_VALUE
                }
            }
        }
        when (adjustMode) {
            TYPE_THIS_TIME_VALUE -> {
                if (heightRes) {
                    currentBean.secRes = currentBean.trueSecRes
                } else {
                    currentBean.res = currentBean.trueRes
                    // Only the low-frequency pass raises alertFlag, here to 2 for a zero reading.
                    if(currentBean.res == 0){
                        currentBean.alertFlag = 2
                    }
                }
            }
            // The reading is kept either way; only the low-frequency pass marks alertFlag 1.
            TYPE_MEASURE_ERROR -> {
                if (heightRes) {
                    currentBean.secRes = currentBean.trueSecRes
                } else {
                    currentBean.alertFlag = 1
                    currentBean.res = currentBean.trueRes
                }
            }
            TYPE_LAST_TIME_VALUE -> {
                if (!historys.isEmpty() && !historys.first().equals(null)) {
                    var lastBean = historys.first()
                    if (heightRes) {
                        currentBean.secRes = lastBean.secRes
                    } else {
                        currentBean.res = lastBean.res
                    }
                } else {
                    FixLogUtils.error(TAG, "电阻调整方案取上次值异常")
                }
            }
            TYPE_THIS_TIME_AVERAGE -> {
                // Copied into an ArrayList because calcUsualAvg needs one and the current bean may
                // be inserted.
                val newList = ArrayList(FilterUtils.filterOtherTime(historys, currentBean))
                if (!newList.isEmpty()) {
                    // Without strongAdjust the reading goes first and is averaged too; with it,
                    // the outlying reading is left out and only history is averaged.
                    if (!strongAdjust) {
                        if (heightRes) {
                            currentBean.secRes = currentBean.trueSecRes
                        } else {
                            currentBean.res = currentBean.trueRes
                        }
                        newList.add(0, currentBean)
                    }
                    var averageValue = calcUsualAvg(newList, heightRes)
                    FixLogUtils.log(TAG, "取平均值调整之后的电阻：$averageValue")
                    if (heightRes) {
                        currentBean.secRes = averageValue
                    } else {
                        currentBean.res = averageValue
                    }
                } else {
                    FixLogUtils.error(TAG, "取平均值调整时同时间段数据为空")
                }
            }
        }
        return currentBean
    }

    /**
     * Averages the positive res or secRes among the first 10 entries with integer division; e.g.
     * 500, 0, 520 gives 1020 / 2 = 510. Returns 0 for an empty list or when no value is positive.
     * qnCalcAvg recomputes once with needQNAvg false, so the recursion stops there.
     */
    private fun calcUsualAvg(data: ArrayList<ResistanceBean>, heightRes: Boolean, needQNAvg: Boolean = true): Int {
        var averageValueFat = 0

        if (data.isNotEmpty()) {
            var useCount = if (data.size >= REFER_RESISTANCE_NUM) REFER_RESISTANCE_NUM else data.size
            var totalValue = 0
            var useList = ArrayList<ResistanceBean>()
            for ((index, value) in data.withIndex()) {
                if (index < useCount) {
                    var temRes = if (heightRes) value.secRes else value.res
                    if (temRes > 0) {
                        totalValue += temRes
                        useList.add(value)
                    } else {
                        FixLogUtils.error(TAG, "计算体脂率平均值中，参考数据值为0")
                    }

                }
            }
            if (useList.isEmpty()) {
                FixLogUtils.error(TAG, "计算体脂率平均值中，能使用的数据数量为0且当前数据异常")
            } else {
                averageValueFat = totalValue / useList.size
            }
            FixLogUtils.log(TAG, "calcUsualAvg--calcUsualAvg:${averageValueFat};totalValue:${totalValue};size:${useList.size}")
            if (needQNAvg) {
                averageValueFat = qnCalcAvg(averageValueFat, useList, heightRes)
            }

        } else {
            FixLogUtils.error(TAG, "calcUsualAvg--获取历史数据为空")
        }
        return averageValueFat
    }

    /**
     * Splits values into those within 60 of avgValue and outliers. For example, with an average of
     * 500 and values 480, 510, 700, the lone outlier 700 is dropped, giving (480 + 510) / 2 = 495.
     */
    private fun qnCalcAvg(avgValue: Int, sameTimeData: List<ResistanceBean>, heightRes: Boolean): Int {
        var useList = ArrayList<ResistanceBean>()
        var errorList = ArrayList<ResistanceBean>()
        for (temBean: ResistanceBean in sameTimeData) {
            var fat = if (heightRes) temBean.secRes else temBean.res
            var difFatValue = abs(fat - avgValue)
            if (difFatValue >= QN_AVG_DIF_LIMIT) {
                errorList.add(temBean)
            } else {
                useList.add(temBean)
            }
        }
        // With three or more outliers, only their smallest and largest are dropped and the rest
        // rejoin; one or two outliers are discarded entirely.
        if (errorList.isNotEmpty() && errorList.size > 2) {
            //去掉偏差数据中的最小值和最大值
            FilterUtils.sortWithRes(errorList, heightRes)
            errorList.remove(errorList.first())
            errorList.remove(errorList.last())
            useList.addAll(errorList)
        }
        // The list is empty when one or two values were all outliers or the input was empty; the
        // first average is then kept.
        if (useList.isEmpty()) {
            return avgValue
        }
        return calcUsualAvg(useList, heightRes, false)
    }


    //取同时间段最近一次的电阻值加上随机偏移作为当前电阻
    private fun zeroAdjust(historys: ArrayList<ResistanceBean>, currentBean: ResistanceBean, heightRes: Boolean): ResistanceBean {
        // Empty history, or no same day-type entry, leaves the value unchanged; only the
        // low-frequency pass sets alertFlag 2.
        if (!historys.isEmpty()) {
            var newList = FilterUtils.filterOtherTime(historys, currentBean)
            if (!newList.isEmpty()) {
                var firstBean = newList.first()
                var fixValue = if (heightRes) firstBean.secRes else firstBean.res
                FixLogUtils.error(TAG, "zeroAdjust--fixValue:${fixValue}")
                // The offset falls in -10..9, so a previous value of 480 becomes 470..489.
                var random = FilterUtils.getRangeRandom(ZERO_RESISTANCE_RANDOM_RANGE)
                FixLogUtils.error(TAG, "zeroAdjust--random:${random}")
                fixValue += random

                if (heightRes) {
                    currentBean.secRes = fixValue
                } else {
                    currentBean.res = fixValue
                }
            } else {
                if (!heightRes) {
                    currentBean.alertFlag = 2
                } else {
                    //高频不做任何处理
                }
            }
        } else {
            if (!heightRes) {
                currentBean.alertFlag = 2
            } else {
                //高频不做任何处理
            }
        }
        return currentBean
    }

}
