/*
 * Draws sleep statistics for a list of WristDataModel records as a single RecyclerView item: a bar
 * chart plus text fields for total, deep, light and wake-up sleep. getItemCount is fixed at 1, so
 * the whole list is drawn in one chart rather than one row per record. On bind, the view holder
 * sets up the axes, limit lines and bar data. The adapter then picks the x-axis formatter and
 * visible range from mDetailType and fills the texts from the last record. Tapping a bar goes
 * through onValueSelected to initSleepDesc, which refills the texts for that record.
 */
package com.torravel.health.chart.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.torravel.health.R
import com.torravel.health.chart.model.WristDataModel
import com.torravel.health.chart.utils.BarChartUtils
import com.torravel.health.chart.view.custom.DayDetailXAxisValueFormatter
import com.torravel.health.chart.view.custom.MonthDetailXAxisValueFormatter
import com.torravel.health.chart.view.custom.SleepDetailYFormatter
import com.torravel.health.chart.view.custom.WeekDetailXAxisValueFormatter
import com.torravel.health.chart.view.fragment.BraceletActiveDetailFragment
import com.torravel.health.chart.view.fragment.BraceletSleepStatisticalFragment
import com.torravel.health.domain.other.date.DateUtils
import com.torravel.health.domain.other.log.LogUtils

/**
 * list is the one mutable list read by the chart, the x-axis formatters and the selection handler,
 * so refreshUI changes its contents rather than replacing it.
 */
class BraceletSleepStatisticalAdapter(val context: Context, val list: ArrayList<WristDataModel>) : RecyclerView.Adapter<BraceletSleepStatisticalAdapter.SleepStatisticalViewHolder>() {


    /**
     * Picks day, week or month mode and is read only while binding and selecting, so after
     * changing it the caller must trigger a rebind, for example through refreshUI.
     */
    var mDetailType = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BraceletSleepStatisticalAdapter.SleepStatisticalViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_bracelet_sleep_statistical, parent, false)
        return SleepStatisticalViewHolder(view)
    }

    override fun onBindViewHolder(holder: BraceletSleepStatisticalAdapter.SleepStatisticalViewHolder, position: Int) {
        holder.initBarChart(list, position)
        LogUtils.error("onBindViewHolder", list.size.toString() + "" + list.toString())

        // Each formatter receives the shared list itself, so later refreshUI calls change what it
        // labels without a new formatter.
        if (mDetailType == BraceletActiveDetailFragment.DETAIL_TYPE_DAY) {
            holder.itemChart.xAxis.valueFormatter = DayDetailXAxisValueFormatter(list)
        } else if (mDetailType == BraceletActiveDetailFragment.DETAIL_TYPE_WEEK) {
            holder.itemChart.xAxis.valueFormatter = WeekDetailXAxisValueFormatter(list)
        } else {
            holder.itemChart.xAxis.valueFormatter = MonthDetailXAxisValueFormatter(list)
        }
        // These ranges run after initBarChart and so replace the range it set; the week check
        // below is applied last and overrides the size-based choice.
        if (list.size == 1) {
            holder.itemChart.setVisibleXRange(2.5f, 5.5f)
        } else {
            holder.itemChart.setVisibleXRange(3.5f, 7.5f)
        }
        if (mDetailType == BraceletActiveDetailFragment.DETAIL_TYPE_WEEK) {
            holder.itemChart.setVisibleXRange(2.5f, 5.5f)
        }
        // Scrolls and highlights at x equal to list.size so the newest bars are in view.
        holder.itemChart.moveViewToX(list.size.toFloat())
        holder.itemChart.highlightValue(list.size.toFloat(), 0, 0)
        // The guard skips the description on an empty list, leaving the texts as they were.
        if (list.size >= 1) {
            holder.initSleepDesc(list[list.size - 1])
        }

        // Day mode shows plain labels while week and month show averages, matching the divisor
        // that initSleepDesc uses for each mode.
        if (mDetailType == BraceletSleepStatisticalFragment.DETAIL_TYPE_DAY) {
            holder.changeSleepDesc(0)
        } else if (mDetailType == BraceletSleepStatisticalFragment.DETAIL_TYPE_WEEK) {
            holder.changeSleepDesc(1)
        } else {
            holder.changeSleepDesc(1)
        }

    }


    /**
     * Copies the new records into the shared list and rebinds the single item, which rebuilds the
     * chart from scratch.
     */
    fun refreshUI(dataBaseSourceList: ArrayList<WristDataModel>) {
        list.clear()
        list.addAll(dataBaseSourceList)
        notifyDataSetChanged()


    }

    override fun getItemCount(): Int {
        return 1
    }

    /**
     * The holder implements the chart selection callbacks and passes itself to
     * BarChartUtils.initActiveChart; as an inner class it reads the adapter's list, context and
     * mDetailType directly.
     */
    inner class SleepStatisticalViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), OnChartValueSelectedListener {

        val itemChart: BarChart
        val itemTotalSleepTv: TextView
        val itemTotalSleep: TextView
        val itemDeepSleepTv: TextView
        val itemLightSleepTv: TextView
        val itemWakeUpSleepTv: TextView
        val itemDeepSleep: TextView
        val itemLightSleep: TextView
        val itemWakeUpSleep: TextView

        /**
         * Each lookup is cast unchecked, so a missing id or a different view type in the layout
         * fails when the holder is created.
         */
        init {
            itemChart = itemView.findViewById<View>(R.id.item_sleep_chart) as BarChart
            itemTotalSleepTv = itemView.findViewById<View>(R.id.item_total_sleep_tv) as TextView
            itemTotalSleep = itemView.findViewById<View>(R.id.item_total_sleep) as TextView
            itemDeepSleepTv = itemView.findViewById<View>(R.id.item_deep_sleep_tv) as TextView
            itemLightSleepTv = itemView.findViewById<View>(R.id.item_light_sleep_tv) as TextView
            itemWakeUpSleepTv = itemView.findViewById<View>(R.id.item_wake_up_tv) as TextView
            itemDeepSleep = itemView.findViewById<View>(R.id.item_deep_sleep) as TextView
            itemLightSleep = itemView.findViewById<View>(R.id.item_light_sleep) as TextView
            itemWakeUpSleep = itemView.findViewById<View>(R.id.item_wake_up) as TextView
        }


        override fun onValueSelected(entry: Entry, h: Highlight?) {

            // The entry's x is used as an index into list, so bar x positions must match list
            // indices or this throws.
            val data = list[entry.x.toInt()]
            LogUtils.error("onValueSelected", (entry.y.toString() + "----" + (data.deep_sleep_time + data.light_sleep_time + data.conscious_sleep_time)))
            initSleepDesc(data)
        }

        /**
         * Clearing the selection leaves the last shown description in place.
         */
        override fun onNothingSelected() {

        }

        /**
         * 初始化柱状图
         */
        fun initBarChart(list: ArrayList<WristDataModel>, position: Int) {
            BarChartUtils.initActiveChart(context, itemChart, this)
            val xAxis = itemChart.xAxis
            // Fewer bars get wider edge spacing on the x axis; four or more use 0.5 on both sides.
            when (list.size) {
                1 -> {
                    xAxis.setSpaceMin(2.5f)
                    xAxis.setSpaceMax(2.5f)
                }
                2 -> {
                    xAxis.setSpaceMin(1.5f)
                    xAxis.setSpaceMax(2.5f)
                }
                3 -> {
                    xAxis.setSpaceMin(0.7f)
                    xAxis.setSpaceMax(2.5f)
                }
                else -> {
                    xAxis.setSpaceMin(0.5f)
                    xAxis.setSpaceMax(0.5f)
                }
            }
            // This is a var because day mode raises it further to a whole hour below.
            var maxSleep: Float = accountMaxSleepTime(list)

            val yAxis = itemChart.axisLeft
            // Week and month steps are 100 minutes, day steps are 10.
            if (mDetailType == BraceletActiveDetailFragment.DETAIL_TYPE_WEEK || mDetailType == BraceletActiveDetailFragment.DETAIL_TYPE_MONTH) {
                yAxis.granularity = 100f
            } else {
                yAxis.granularity = 10f
                // Day view raises the rounded maximum to whole hours so the top limit line falls
                // on an hour boundary. For example, 500 becomes 540, labelled "9".
                maxSleep = (((maxSleep.toInt() + 59) / 60) * 60).toFloat()
            }
            val yFormatter = SleepDetailYFormatter(maxSleep)
            yAxis.valueFormatter = yFormatter
            // Two limit lines mark the maximum and its rounded-up half, labelled in whole hours by
            // truncation; for a maximum of 500 they sit at 500 and 250 with labels "8" and "4".
            val limitLine = BarChartUtils.getLimitLine(context, maxSleep, LimitLine.LimitLabelPosition.LEFT_TOP, (maxSleep / 60).toInt().toString() + "")
            val halfSleep = Math.ceil((maxSleep / 2).toDouble()).toFloat()
            val limitLine2 = BarChartUtils.getLimitLine(context, halfSleep, LimitLine.LimitLabelPosition.LEFT_TOP, (halfSleep / 60).toInt().toString())
            // The chart is reused across rebinds, so old limit lines are removed first to stop
            // them piling up.
            yAxis.removeAllLimitLines()
            yAxis.addLimitLine(limitLine)
            yAxis.addLimitLine(limitLine2)
            // The axis runs 10% above the top limit line to leave room above it; with an empty
            // list the maximum is 0 and both lines sit at 0.
            yAxis.axisMaximum = maxSleep * 1.1f

            BarChartUtils.setSleepStatisticalData(itemChart, list)
            // onBindViewHolder sets the visible range again after this call, so its values are the
            // ones that take effect.
            itemChart.setVisibleXRange(3.0f, 7.0f)
            if (mDetailType == BraceletActiveDetailFragment.DETAIL_TYPE_WEEK || mDetailType == BraceletActiveDetailFragment.DETAIL_TYPE_MONTH) {
                itemChart.setVisibleXRange(2.0f, 5.0f)
            }
            itemChart.moveViewToX(list.size.toFloat())

        }

        /**
         * Finds the largest total of deep, light and awake minutes over all records, then rounds
         * it up by digit count. Two digits go to the next 10, so 47 becomes 50. Three or more go
         * to the next 100, so 432 becomes 500. One digit, exact multiples and an empty list (0)
         * are left unchanged.
         */
        private fun accountMaxSleepTime(list: ArrayList<WristDataModel>): Float {
            var max = 0
            for ((index, _) in list.withIndex()) {
                val data = list[index]
                val accountMaxSleepTime = data.deep_sleep_time + data.light_sleep_time + data.conscious_sleep_time
                if (accountMaxSleepTime > max) {
                    max = accountMaxSleepTime
                }
            }
            val maxStr = max.toString()
            if (maxStr.length == 2) {
                val cha = max % 10
                if (cha > 0) {
                    max = max + 10 - cha
                }
            } else if (maxStr.length >= 3) {
                val cha = max % 100
                if (cha > 0) {
                    max = max + 100 - cha
                }
            }
            return max.toFloat()
        }


        /**
         * Day mode shows the record's own totals; the other modes divide by the record's
         * rest_heart_rate plus one, which gives a divisor of 1 when that field is 0.
         */
        fun initSleepDesc(data: WristDataModel) {
            if (mDetailType == BraceletSleepStatisticalFragment.DETAIL_TYPE_DAY) {
                setSleepDesc(data, 1)
            } else if (mDetailType == BraceletSleepStatisticalFragment.DETAIL_TYPE_WEEK) {
                setSleepDesc(data, data.rest_heart_rate + 1)
            } else {
                setSleepDesc(data, data.rest_heart_rate + 1)
            }


        }

        /**
         * Each time is divided with integer division before minTransformHourMin splits it into
         * hours and minutes; for example 1400 minutes with size 7 gives 200. The texts end in the
         * hour and minute units.
         */
        private fun setSleepDesc(data: WristDataModel, size: Int) {
            val totalSleep = DateUtils.minTransformHourMin((data.deep_sleep_time + data.light_sleep_time + data.conscious_sleep_time) / size)
            itemTotalSleepTv.text = totalSleep[0] + "小时" + totalSleep[1] + "分钟"

            val deepSleep = DateUtils.minTransformHourMin(data.deep_sleep_time / size)
            itemDeepSleepTv.text = deepSleep[0] + "小时" + deepSleep[1] + "分钟"

            val lightSleep = DateUtils.minTransformHourMin(data.light_sleep_time / size)
            itemLightSleepTv.text = lightSleep[0] + "小时" + lightSleep[1] + "分钟"

            val wakeUpSleep = DateUtils.minTransformHourMin(data.conscious_sleep_time / size)
            itemWakeUpSleepTv.text = wakeUpSleep[0] + "小时" + wakeUpSleep[1] + "分钟"
        }

        /**
         * A flag of 1 selects the average labels; any other value selects the plain ones.
         */
        fun changeSleepDesc(flag: Int) {
            if (flag == 1) {
                itemTotalSleep.text = context.getString(R.string.average_total_sleep)
                itemDeepSleep.text = context.getString(R.string.average_deep_sleep)
                itemLightSleep.text = context.getString(R.string.average_light_sleep)
                itemWakeUpSleep.text = context.getString(R.string.average_wake_up)
            } else {
                itemTotalSleep.text = context.getString(R.string.text_total_sleep)
                itemDeepSleep.text = context.getString(R.string.text_deep_sleep)
                itemLightSleep.text = context.getString(R.string.text_light_sleep)
                itemWakeUpSleep.text = context.getString(R.string.text_wake_up)
            }
        }
    }


}
