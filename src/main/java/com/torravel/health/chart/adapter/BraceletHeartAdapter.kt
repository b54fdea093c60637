/*
 * Displays bracelet heart-rate day records in a RecyclerView with three row kinds. Position 0 is a
 * summary line chart with zone progress bars. Entries flagged isGroupStart become section headers
 * with per-zone counts. Every other entry becomes a small non-interactive chart that opens a
 * detail screen when tapped. getItemViewType picks the row kind, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder fills it from the same list entry; chart drawing and zone
 * counting are delegated to LineChartUtils.
 */
package com.torravel.health.chart.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.torravel.health.R
import com.torravel.health.chart.apiresult.WristHistoryDataResult
import com.torravel.health.chart.utils.LineChartUtils
import com.torravel.health.chart.view.activity.BraceletHeartDetailActivity
import com.torravel.health.chart.view.custom.HeartXAxisValueFormatter
import com.torravel.health.chart.view.custom.numprogress.NumberProgressBar
import com.torravel.health.domain.other.date.DateUtils
import com.torravel.health.domain.other.sp.SpHelper

import java.util.ArrayList
import java.util.Date
import java.util.HashMap


class BraceletHeartAdapter(val context: Context, val list: ArrayList<WristHistoryDataResult.BraceletHeartData>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        /**
         * These values must match what getItemViewType returns; onCreateViewHolder treats any
         * value other than chart or title as a plain list row.
         */
        val VIEW_TYPE_CHART = 0
        var VIEW_TYPE_LIST_TITLE = 1
            private set
        var VIEW_TYPE_LIST = 2
            private set
        /**
         * Added to every zone count before it goes to a progress bar, and also passed to each bar
         * as its offset, so a zero count still sets progress 6.
         */
        var START_OFFSET = 6
    }


    /**
     * Every position, including the chart row and header rows, reads its own list entry; the
     * holder's class decides which branch fills it.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = list.get(position)
        if (holder is BraceletHeartAdapter.LineCharViewHolder) {
            holder.setIsRecyclable(false)
            // An empty dayString means the summary has no day to show, so the chart is reset with
            // no selection listener and the totals block is collapsed.
            if (data.dayString.length > 0) {
                holder.itemLineTotalDataLl.visibility = View.VISIBLE
                holder.initLineChartSetting(data)
                val xAxis = holder.itemLineChart.xAxis
                xAxis.valueFormatter = HeartXAxisValueFormatter()
            } else {
                LineChartUtils.initLineChart(context, holder.itemLineChart, null)
                holder.itemLineChart.invalidate()
                holder.itemLineTotalDataLl.visibility = View.GONE
            }
        }

        if (holder is BraceletHeartAdapter.HeartListTitleViewHolder) {
            holder.setTimeTitle(data.dayString)
            // All five zones start at 0 so the labels read 0 even when heartRecord is empty or
            // holds only empty pieces.
            val map: HashMap<String, Int> = HashMap<String, Int>()
            map.put(LineChartUtils.WARM_UP_HEART, 0)
            map.put(LineChartUtils.FAT_BURN_HEART, 0)
            map.put(LineChartUtils.AEROBIC_HEART, 0)
            map.put(LineChartUtils.ANAEROBIC_HEART, 0)
            map.put(LineChartUtils.LIMIT_HEART, 0)
            holder.itemWarmUpTv.text = map.get(LineChartUtils.WARM_UP_HEART).toString()
            holder.itemFatBurnTv.text = map.get(LineChartUtils.FAT_BURN_HEART).toString()
            holder.itemAerobicTv.text = map.get(LineChartUtils.AEROBIC_HEART).toString()
            holder.itemAnAerobicTv.text = map.get(LineChartUtils.ANAEROBIC_HEART).toString()
            holder.itemLimitTv.text = map.get(LineChartUtils.LIMIT_HEART).toString()
            var i = 0
            // heartRecord is a semicolon-separated list of comma-separated records whose second
            // field is the rate. For example "a,72;b,80.6;" yields 72, 80 and a trailing empty
            // piece that is skipped. A piece without a comma, or with a non-numeric second field,
            // throws during binding.
            data.heartRecord.split(";").forEach {
                ++i
                it.let {
                    if (it.length > 0) {
                        val heartRate = it.split(",")[1].toFloat()
                        // calculateHeartStrength receives the truncated rate and the shared map,
                        // and the zone counts are read back from the map afterwards.
                        LineChartUtils.calculateHeartStrength(heartRate.toInt(), map)
                        // The labels are rewritten after each record, so they end up showing the
                        // totals from the last record processed.
                        holder.itemWarmUpTv.text = map.get(LineChartUtils.WARM_UP_HEART).toString()
                        holder.itemFatBurnTv.text = map.get(LineChartUtils.FAT_BURN_HEART).toString()
                        holder.itemAerobicTv.text = map.get(LineChartUtils.AEROBIC_HEART).toString()
                        holder.itemAnAerobicTv.text = map.get(LineChartUtils.ANAEROBIC_HEART).toString()
                        holder.itemLimitTv.text = map.get(LineChartUtils.LIMIT_HEART).toString()
                    }
                }
            }
        }

        if (holder is BraceletHeartAdapter.HeartListViewHolder) {
            holder.setIsRecyclable(false)
            // INVISIBLE rather than GONE, so the last row of a group keeps the divider's space
            // without drawing it.
            if (data.isGroupEnd) {
                holder.divider.visibility = View.INVISIBLE
            } else {
                holder.divider.visibility = View.VISIBLE
            }
            holder.itemListTitleTimeTv.text = holder.initTimeTv(data.dayString)
            // List rows get the same base chart setup as the summary, then have both axes and
            // touch turned off, so a tap reaches rootView instead of the chart.
            LineChartUtils.initLineChart(context, holder.itemLineChart, null)
            val xAxis = holder.itemLineChart.xAxis
            xAxis.isEnabled = false
            val axisLeft = holder.itemLineChart.axisLeft
            axisLeft.isEnabled = false
            holder.itemLineChart.setTouchEnabled(false)
            LineChartUtils.setLineChartData(context, holder.itemLineChart, data)

            holder.rootView.setOnClickListener {
                // The lambda captures the entry bound at this time, so the detail screen receives
                // that row's data.
                context.startActivity(BraceletHeartDetailActivity.getCallIntent(context, data))
            }
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        var holder: RecyclerView.ViewHolder? = null
        when (viewType) {
            VIEW_TYPE_CHART -> {
                val view = inflater.inflate(R.layout.item_bracelet_heart_chart, parent, false)
                holder = LineCharViewHolder(view)
            }
            VIEW_TYPE_LIST_TITLE -> {
                val view = inflater.inflate(R.layout.item_bracelet_heart_list_title, parent, false)
                holder = HeartListTitleViewHolder(view)
            }
            else -> {
                val view = inflater.inflate(R.layout.item_bracelet_heart_list, parent, false)
                holder = HeartListViewHolder(view)
            }
        }
        // Every branch of the when assigns holder, so the non-null assertion cannot fail.
        return holder!!
    }

    override fun getItemViewType(position: Int): Int {
        // Position 0 is always the chart row, whatever that entry's flags are; the remaining rows
        // use isGroupStart to choose between header and list row.
        if (position == 0) {
            return VIEW_TYPE_CHART
        } else {
            if (list.get(position).isGroupStart) {
                return VIEW_TYPE_LIST_TITLE
            } else {
                return VIEW_TYPE_LIST
            }
        }
    }

    inner class LineCharViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), OnChartValueSelectedListener {
        val itemLineChart: LineChart = itemView.findViewById<View>(R.id.item_line_chart) as LineChart
        val itemLineTotalDataLl: LinearLayout = itemView.findViewById<View>(R.id.item_line_total_data_Ll) as LinearLayout
        val itemLineDate: TextView = itemView.findViewById<View>(R.id.item_line_date) as TextView
        val warmUpHeartTv: TextView = itemView.findViewById<View>(R.id.item_heart_warm_up_tv) as TextView
        val fatBurnHeartTv: TextView = itemView.findViewById<View>(R.id.item_heart_fat_burn_tv) as TextView
        val aerobicHeartTv: TextView = itemView.findViewById<View>(R.id.item_heart_aerobic_tv) as TextView
        val anAerobicHeartTv: TextView = itemView.findViewById<View>(R.id.item_heart_anaerobic_tv) as TextView
        val limitHeartTv: TextView = itemView.findViewById<View>(R.id.item_heart_limit_tv) as TextView
        val warmUpHeartPb: NumberProgressBar = itemView.findViewById<View>(R.id.item_heart_warm_up_pb) as NumberProgressBar
        val fatBurnHeartPb: NumberProgressBar = itemView.findViewById<View>(R.id.item_heart_fat_burn_pb) as NumberProgressBar
        val aerobicHeartPb: NumberProgressBar = itemView.findViewById<View>(R.id.item_heart_aerobic_pb) as NumberProgressBar
        val anAerobicHeartPb: NumberProgressBar = itemView.findViewById<View>(R.id.item_heart_anaerobic_pb) as NumberProgressBar
        val limitHeartPb: NumberProgressBar = itemView.findViewById<View>(R.id.item_heart_limit_pb) as NumberProgressBar

        /**
         * Fills the summary row: date title, chart data, zone labels and progress bars. The map
         * returned by setLineChartData must contain all five zone keys, or the non-null assertions
         * below throw.
         */
        fun initLineChartSetting(braceletHeartData: WristHistoryDataResult.BraceletHeartData) {
            itemLineDate.text = DateUtils.dateToStringForTitle(DateUtils.stringToDate(braceletHeartData.dayString))
            LineChartUtils.initLineChart(context, itemLineChart, this)
            val map = LineChartUtils.setLineChartData(context, itemLineChart, braceletHeartData)
            val sp = SpHelper.getInstance()
            // Each threshold falls back to a fraction of the stored maximum, which defaults to
            // 150. With nothing stored, the thresholds are 75, 90, 105, 120 and 135.
            val heartMaxHint = sp.getWristbandInt("key_define_heart_rate_interval_value", 150)
            val warmUpHeart = sp.getWristbandInt("key_heart_rate_warm_up", (heartMaxHint * 0.5).toInt())
            val fatBurnHeart = sp.getWristbandInt("key_heart_rate_fat_burn", (heartMaxHint * 0.6).toInt())
            val aerobicHeart = sp.getWristbandInt("key_heart_rate_aerobic", (heartMaxHint * 0.7).toInt())
            val anaerobicHeart = sp.getWristbandInt("key_heart_rate_anaerobic", (heartMaxHint * 0.8).toInt())
            val limitHeart = sp.getWristbandInt("key_heart_rate_limit", (heartMaxHint * 0.9).toInt())

            // Each label runs from its own threshold, plus one except for warm-up, up to the next
            // threshold, and the last one ends at the maximum. With the defaults the ranges are
            // 75-90, 91-105, 106-120, 121-135 and 136-150.
            warmUpHeartTv.text = "热身(" + warmUpHeart + "-" + fatBurnHeart + "次/分)"
            fatBurnHeartTv.text = "燃脂(" + (fatBurnHeart + 1) + "-" + aerobicHeart + "次/分)"
            aerobicHeartTv.text = "有氧耐力(" + (aerobicHeart + 1) + "-" + anaerobicHeart + "次/分)"
            anAerobicHeartTv.text = "无氧耐力(" + (anaerobicHeart + 1) + "-" + limitHeart + "次/分)"
            limitHeartTv.text = "极限(" + (limitHeart + 1) + "-" + heartMaxHint + "次/分)"

            // The offset is set before the progress, and each progress value is the zone count
            // plus START_OFFSET. A count of 10 becomes 16.
            warmUpHeartPb.setProgressOffset(START_OFFSET)
            warmUpHeartPb.setProgress(map.get(LineChartUtils.WARM_UP_HEART)!! + START_OFFSET)
            fatBurnHeartPb.setProgressOffset(START_OFFSET)
            fatBurnHeartPb.setProgress(map.get(LineChartUtils.FAT_BURN_HEART)!! + START_OFFSET)
            aerobicHeartPb.setProgressOffset(START_OFFSET)
            aerobicHeartPb.setProgress(map.get(LineChartUtils.AEROBIC_HEART)!! + START_OFFSET)
            anAerobicHeartPb.setProgressOffset(START_OFFSET)
            anAerobicHeartPb.setProgress(map.get(LineChartUtils.ANAEROBIC_HEART)!! + START_OFFSET)
            limitHeartPb.setProgressOffset(START_OFFSET)
            limitHeartPb.setProgress(map.get(LineChartUtils.LIMIT_HEART)!! + START_OFFSET)
        }

        /**
         * Both selection callbacks are empty; this holder is still passed to initLineChart as the
         * chart's listener.
         */
        override fun onNothingSelected() {
        }

        override fun onValueSelected(e: Entry?, h: Highlight?) {
        }
    }


    inner class HeartListTitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val itemListTitleTimeTv: TextView = itemView.findViewById<View>(R.id.item_list_title_time_tv) as TextView
        val itemWarmUpTv: TextView = itemView.findViewById<View>(R.id.item_warm_up_tv) as TextView
        val itemFatBurnTv: TextView = itemView.findViewById<View>(R.id.item_fat_burn_tv) as TextView
        val itemAerobicTv: TextView = itemView.findViewById<View>(R.id.item_aerobic_tv) as TextView
        val itemAnAerobicTv: TextView = itemView.findViewById<View>(R.id.item_anaerobic_tv) as TextView
        val itemLimitTv: TextView = itemView.findViewById<View>(R.id.item_limit_tv) as TextView

        /**
         * dayStr must have at least six dash-separated parts. Parts 0 to 2 rebuild the start date,
         * and parts 3 to 5 and 1 to 2 build the range label, so fewer parts throw
         * IndexOutOfBoundsException.
         */
        fun setTimeTitle(dayStr: String) {
            val splitStr = dayStr.split("-")
            val startDate = DateUtils.stringToDate(splitStr[0] + "-" + splitStr[1] + "-" + splitStr[2])
            val nowDate = Date()
            val isWeek: Int //距本周一的天数
            // Date.day counts 0 for Sunday up to 6 for Saturday, so this gives the days back to
            // Monday: Sunday gives 6, Monday 0, Wednesday 2.
            if (nowDate.day == 0) isWeek = 6 else isWeek = nowDate.day - 1
            val lastWeekDate = DateUtils.getDifferDay(nowDate, -(isWeek))
            // A start date on or after the computed Monday point shows the fixed current-week
            // label; any earlier start shows the explicit range.
            if (startDate.time >= lastWeekDate.time) {
                itemListTitleTimeTv.text = "本周"
            } else {
                itemListTitleTimeTv.text = "${splitStr[3]}年${splitStr[4]}月${splitStr[5]}日-${splitStr[1]}月${splitStr[2]}日"
            }
        }
    }

    inner class HeartListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val itemLineChart: LineChart = itemView.findViewById<View>(R.id.item_line_chart) as LineChart
        val itemListTitleTimeTv: TextView = itemView.findViewById<View>(R.id.item_list_title_time_tv) as TextView
        val divider: View = itemView.findViewById(R.id.item_list_divider)
        val rootView: FrameLayout = itemView.findViewById<View>(R.id.rootView) as FrameLayout

        /**
         * Builds a month and day label from parts 1 and 2 of the dash-separated string; part 0 is
         * not used.
         */
        fun initTimeTv(dayString: String): String {
            val splitStr = dayString.split("-")
            return "${splitStr[1]}月${splitStr[2]}日"
        }
    }

    /**
     * Replaces the contents of the list object the adapter already holds, then asks for a full
     * rebind, so view types are recomputed from the new entries.
     */
    fun refreshUI(dstList: ArrayList<WristHistoryDataResult.BraceletHeartData>) {
        this.list.clear()
        this.list.addAll(dstList)
        notifyDataSetChanged()
    }

}
