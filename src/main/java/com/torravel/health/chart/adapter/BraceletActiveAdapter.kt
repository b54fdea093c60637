/*
 * Shows bracelet activity data in a RecyclerView. Position 0 holds a WristPeyDayDetailResult drawn
 * as a bar chart with today's totals above it, and every later position is a list row. A list row
 * is filled only when its item is a BraceletSportData. The chart row reads the shared list,
 * looking through the later items for today's entry to get its step, distance and calorie text.
 * The view type depends on position alone, so list[0] must be the chart result or its cast in
 * onBindViewHolder throws. Rows flagged isGroupStart act as group headers; the other rows open a
 * one-day detail screen when tapped.
 */
package com.torravel.health.chart.adapter

import android.content.Context
import android.graphics.Typeface
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.torravel.health.R
import com.torravel.health.chart.apiresult.WristHistoryDataResult
import com.torravel.health.chart.apiresult.WristPeyDayDetailResult
import com.torravel.health.chart.utils.BarChartUtils
import com.torravel.health.chart.view.activity.BraceletActiveOneDayDetailActivity
import com.torravel.health.chart.view.custom.ChartYValueFormatter
import com.torravel.health.domain.other.date.DateUtils
import java.util.Date

/**
 * @描述:     手环活动adapter
 */

class BraceletActiveAdapter(val context: Context, val list: ArrayList<Any>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The type numbers only need to differ, since getItemViewType returns them and
     * onCreateViewHolder compares against them.
     */
    companion object {
        private val VIEW_TYPE_CHART = 0
        private var VIEW_TYPE_LIST = 1
    }

    /**
     * Inflated from the adapter's context on first use, then reused for every new holder.
     */
    private val mLayoutInflater by lazy {
        LayoutInflater.from(context)
    }

    /**
     * Any viewType other than VIEW_TYPE_CHART falls through to the list layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        if (viewType == VIEW_TYPE_CHART) {
            val view = mLayoutInflater.inflate(R.layout.item_bracelet_active_chart, parent, false)
            holder = ChartViewHolder(view)
        } else {
            val view = mLayoutInflater.inflate(R.layout.item_bracelet_active_list, parent, false)
            holder = ListViewHolder(view)
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is ChartViewHolder) {
            val bean = list[position] as WristPeyDayDetailResult
            val pedDayDataList = bean.peyDayDetail


            //在列表中查找今天的数据,设置图表上方的步数、距离和卡路里
            val size = list.size

            // Starts at 1 to skip the chart entry at index 0. With a one-item list the range is
            // empty and the totals text is left unchanged.
            for (i in 1..size - 1) {
                if (list[i] is WristHistoryDataResult.BraceletSportData) {
                    val sportData = list[i] as WristHistoryDataResult.BraceletSportData

                    // Only the first item whose dayString equals the string DateUtils.dateToString
                    // gives for now fills the totals; the break stops the search there.
                    if (sportData.dayString.equals(DateUtils.dateToString(Date()))) {

                        // Each value reaches mode4Scale as a string plus its unit. For example, a
                        // distance of 2500 becomes 2500 / 1000f = 2.5, passed as "2.5" with 公里.
                        holder.itemChartStep.text = BarChartUtils.mode4Scale(sportData.stepNum.toString(), "步")


                        //距离除以1000转换为公里
                        holder.itemChartDistance.text = BarChartUtils.mode4Scale((sportData.distance / 1000f).toString(), "公里")
                        holder.itemChartCalorie.text = BarChartUtils.mode4Scale(sportData.calorie.toString(), "Kcal")

                        break
                    }

                }

            }


            // An empty detail list hides the totals row. setData then changes nothing, so the
            // chart keeps whatever it showed before.
            if (pedDayDataList.isEmpty()) {
                (holder as ChartViewHolder).itemTotalDataLl.visibility = View.GONE
            } else {
                (holder as ChartViewHolder).itemTotalDataLl.visibility = View.VISIBLE
            }
            (holder as ChartViewHolder).setData(pedDayDataList)
        }

        if (holder is ListViewHolder) {

            // Items that are not BraceletSportData leave the row as it was bound last.
            val sportData = list[position]


            if (sportData is WristHistoryDataResult.BraceletSportData) {
                (holder as ListViewHolder).renderData(sportData)

                // The listener is replaced on every bind and captures this bind's sportData, so a
                // recycled row opens the day it now shows. Group-start rows ignore taps.
                holder.itemList.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {

                        if (!sportData.isGroupStart) {
                            context.startActivity(BraceletActiveOneDayDetailActivity.getCallIntent(context, sportData))
                        }

                    }
                })

            }


        }

    }

    /**
     * Registers itself as the chart's selection listener in init, but both callbacks are empty, so
     * tapping a bar triggers no adapter action.
     */
    inner class ChartViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), OnChartValueSelectedListener {
        override fun onNothingSelected() {
        }

        override fun onValueSelected(e: Entry?, h: Highlight?) {

        }

        val mChart = itemView.findViewById<View>(R.id.item_chart) as BarChart

        val itemTotalDataLl = itemView.findViewById<View>(R.id.item_total_data_ll) as LinearLayout

        val itemChartStep = itemView.findViewById<View>(R.id.item_chart_step) as TextView
        val itemChartDistance = itemView.findViewById<View>(R.id.item_chart_distance) as TextView
        val itemChartCalorie = itemView.findViewById<View>(R.id.item_chart_calorie) as TextView

        /**
         * Property initializers and init run in declaration order, so mChart is already found
         * here. Moving this block above mChart would hand BarChartUtils a null chart.
         */
        init {
            BarChartUtils.initActiveChart(context, mChart, this)
        }

        /**
         * The legend is switched off on every call. Axis setup and bars change only for a
         * non-empty list.
         */
        fun setData(srcList: ArrayList<WristPeyDayDetailResult.WristPeyDayDetailData>) {
            val l = mChart.getLegend()
            l.setEnabled(false)


            if (srcList.isNotEmpty()) {
                val leftAxis = mChart.axisLeft
                val maxStep = accountMaxWalkStep(srcList)
                //先移除之前的LimitLine
                leftAxis.removeAllLimitLines()
                // For example, a highest recordNum of 1234 rounds to 1300, giving limit lines at
                // 1300 and 650.
                val mLimitLineMax = BarChartUtils.getLimitLine(context, maxStep.toFloat(), LimitLine.LimitLabelPosition.LEFT_TOP)
                val mLimitLineAvg = BarChartUtils.getLimitLine(context, (maxStep / 2).toFloat(), LimitLine.LimitLabelPosition.LEFT_TOP)
                leftAxis.addLimitLine(mLimitLineMax) //添加LimitLine
                leftAxis.addLimitLine(mLimitLineAvg)

                // maxStep is a Float, so its string ends in ".0": 100f gives "100.0" (length 5).
                // Any nonzero maximum therefore takes granularity 50, and only a maximum of 0
                // ("0.0") takes 1.
                if (maxStep.toString().length >= 4) {
                    leftAxis.granularity = 50f
                } else {
                    leftAxis.granularity = 1f
                }

                // The formatter gets the same two values used for the limit lines.
                leftAxis.valueFormatter = ChartYValueFormatter(arrayOf(maxStep.toFloat(), (maxStep / 2).toFloat()))
                BarChartUtils.setBarChartData(context, srcList, mChart)
            }
        }

        /**
         * Finds the largest recordNum, starting from 0, then rounds it up to the next multiple of
         * 100. For example, 1234 has mod 34, giving 1200 + 100 = 1300. 1200 stays 1200, and
         * all-zero data returns 0.
         */
        private fun accountMaxWalkStep(list: ArrayList<WristPeyDayDetailResult.WristPeyDayDetailData>): Float {
            var returnMaxValue = 0
            for (data in list) {
                if (data.recordNum > returnMaxValue) {
                    returnMaxValue = data.recordNum
                }
            }
            //使y轴最大值按百位递增
            val mod = returnMaxValue % 100
            if (mod > 0) {
                returnMaxValue = (returnMaxValue - mod) + 100
            }
            return returnMaxValue.toFloat()
        }
    }


    inner class ListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val itemListTitleTimeTv = itemView.findViewById<View>(R.id.item_list_title_time_tv) as TextView

        private val itemListTimeTv = itemView.findViewById<View>(R.id.item_list_time_tv) as TextView
        private val itemListStepTv = itemView.findViewById<View>(R.id.item_list_step_tv) as TextView
        private val itemListArrowIv = itemView.findViewById<View>(R.id.item_list_arrow_iv) as ImageView
        private val itemListDivider = itemView.findViewById<View>(R.id.item_list_divider) as View
        val itemList = itemView.findViewById<View>(R.id.item_list) as LinearLayout


        /**
         * A group-start row shows the title, a bold 总步数 label and a bold step total. Other rows
         * show the arrow and their own date, and hide the divider when they end a group.
         */
        fun renderData(sportData: WristHistoryDataResult.BraceletSportData) {
            if (sportData.isGroupStart) {
                isShowTimeTitle(true)
                itemListDivider.visibility = View.VISIBLE
                itemListTitleTimeTv.text = initTitleTime(sportData.dayString)
                itemListTimeTv.text = boleForText("总步数")
                itemListStepTv.text = boleForText(sportData.stepNum.toString()+"步")
            } else {
                isShowTimeTitle(false)
                if (sportData.isGroupEnd) {
                    itemListDivider.visibility = View.INVISIBLE


                } else {
                    itemListDivider.visibility = View.VISIBLE
                }
                itemListTimeTv.text = initTimeTv(sportData.dayString)
                itemListStepTv.text = sportData.stepNum.toString()+"步"
            }
        }

        /**
         * Splits dayString on "-" and uses parts 1 and 2 as month and day, so the string needs at
         * least three parts.
         */
        private fun initTimeTv(dayString: String): String {
            val time: List<String> = dayString.split("-")

            return time[1] + "月" + time[2] + "日"
        }

        /**
         * Parts 0–2 give the row's date and parts 3–5 give the start of the range. A group-start
         * dayString therefore needs at least six dash-separated parts.
         */
        private fun initTitleTime(dayString: String): String {
            val time: List<String> = dayString.split("-")
            val date = DateUtils.stringToDate(time[0] + "-" + time[1] + "-" + time[2])
            val today = Date();

            var dayForWeek = today.day
            //Date.getDay()中周日是0,按周一为一个星期的开始,将周日换为7
            if (dayForWeek === 0) {
                dayForWeek = 7
            }
            //本周一的日期
            val thisMonday = DateUtils.getDifferDay(today, -(dayForWeek - 1))
            // On a Wednesday dayForWeek is 3 and the offset is -2. On a Sunday it becomes 7 and
            // the offset is -6, so the week runs Monday to Sunday.
            val dateTime = date.getTime()
            val thisMondayTime = thisMonday.getTime()

            // The comparison uses milliseconds, so any date at or after the instant returned for
            // this Monday is titled 本周.
            if (dateTime >= thisMondayTime) {
                return "本周"

            } else {

                // Builds "Y年M月D日-" from parts 3–5, then appends month and day from parts 1–2.
                return time[3] + "年" + time[4] + "月" + time[5] + "日-" + time[1] + "月" + time[2] + "日"
            }

        }

        /**
         * The title and the arrow are never visible together: a header shows only the title, and a
         * day row only the arrow.
         */
        private fun isShowTimeTitle(isShow: Boolean) {
            if (isShow) {
                itemListTitleTimeTv.visibility = View.VISIBLE
                itemListArrowIv.visibility = View.GONE
            } else {
                itemListArrowIv.visibility = View.VISIBLE
                itemListTitleTimeTv.visibility = View.GONE
            }
        }

        /**
         * Bolds the whole string from 0 to its length.
         */
        private fun boleForText(str: String): SpannableString {
            val ss = SpannableString(str)
            ss.setSpan(StyleSpan(Typeface.BOLD), 0, ss.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            return ss
        }

    }

    /**
     * The count includes the chart row at position 0.
     */
    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Only the position decides the type, whatever the item's class.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == 0) {
            return VIEW_TYPE_CHART
        } else {
            return VIEW_TYPE_LIST
        }
    }


}
