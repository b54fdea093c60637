/*
 * Draws wrist activity records as one bar chart of walk steps inside a single RecyclerView item,
 * with text fields showing step, distance and calorie figures for one chosen record.
 * onBindViewHolder picks the x-axis formatter and edge padding from mDetailType and the list size,
 * builds or updates the bar data, scrolls to the end and fills the text fields from the last
 * record. The view holder listens for bar taps and refills the text fields from the record at the
 * tapped index. mDetailType should be set before binding, because it decides the formatter, the
 * visible range and whether the weekly or monthly average panel is shown.
 */
package com.torravel.health.chart.adapter

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.torravel.health.R
import com.torravel.health.chart.model.WristDataModel
import com.torravel.health.chart.utils.BarChartUtils
import com.torravel.health.chart.view.custom.ActiveDetailYFormatter
import com.torravel.health.chart.view.custom.DayDetailXAxisValueFormatter
import com.torravel.health.chart.view.custom.MonthDetailXAxisValueFormatter
import com.torravel.health.chart.view.custom.WeekDetailXAxisValueFormatter
import com.torravel.health.chart.view.fragment.BraceletActiveDetailFragment

import java.text.DecimalFormat

class BraceletActiveDetailAdapter(val context: Context, val list: ArrayList<WristDataModel>)  : RecyclerView.Adapter<BraceletActiveDetailAdapter.ActiveDetailViewHolder>() {

    /**
     * Compared against the DAY, WEEK and MONTH constants of BraceletActiveDetailFragment. Any
     * value other than DAY or WEEK gets the month formatter and month averages. The wider visible
     * range and tap-time averages apply only to WEEK and MONTH themselves.
     */
    var mDetailType: Int = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActiveDetailViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_bracelet_active_detail, parent, false)
        return ActiveDetailViewHolder(view)
    }

    override fun getItemCount(): Int {
        // Always one item, because the whole list is plotted in one chart rather than one row per
        // record.
        return 1
    }

    override fun onBindViewHolder(holder: ActiveDetailViewHolder, position: Int) {
        BarChartUtils.initBarChartSetting(holder.mChart)
        val xAxis = holder.mChart.xAxis
        if (mDetailType == BraceletActiveDetailFragment.DETAIL_TYPE_DAY) {
            holder.mChart.xAxis.valueFormatter = DayDetailXAxisValueFormatter(this.list)
        } else if (mDetailType == BraceletActiveDetailFragment.DETAIL_TYPE_WEEK) {
            holder.mChart.xAxis.valueFormatter = WeekDetailXAxisValueFormatter(this.list)
        } else {
            holder.mChart.xAxis.valueFormatter = MonthDetailXAxisValueFormatter(this.list)
        }
        // Padding in x-axis units depends on how many bars exist. One bar gets 2.5 on each side,
        // two bars get 1.5 on the left, and four or more get 0.7 and 0.6 so a long row starts and
        // ends close to the edges.
        when (this@BraceletActiveDetailAdapter.list.size) {
            1 -> {
                xAxis.spaceMin = 2.5f
                xAxis.spaceMax = 2.5f
            }

            2 -> {
                xAxis.spaceMin = 1.5f
                xAxis.spaceMax = 2.5f
            }

            3 -> {
                xAxis.spaceMin = 0.7f
                xAxis.spaceMax = 2.5f
            }

            else -> {
                xAxis.spaceMin = 0.7f
                xAxis.spaceMax = 0.6f
            }
        }
        initBarChartData(holder.mChart)
        // Called after initBarChartData so the range is applied to the new data. Day charts show 3
        // to 6 bars at once, and week and month charts override this to 2 to 5.
        holder.mChart.setVisibleXRange(3f, 6f)
        if (mDetailType == BraceletActiveDetailFragment.DETAIL_TYPE_WEEK || mDetailType == BraceletActiveDetailFragment.DETAIL_TYPE_MONTH) {
            holder.mChart.setVisibleXRange(2f, 5f)
        }
        // Scrolls so the right end, where the last record sits, is in view.
        holder.mChart.moveViewToX(list.size.toFloat())
        holder.mChart.highlightValue(list.size.toFloat(), 0, 0)
        // With an empty list the text fields are not touched and keep whatever they showed before.
        if (list.size > 0) {
            val model = list[list.size - 1]
            holder.setDefaultData(model)
            holder.initDetailData(mDetailType, model)
        }
    }

    /**
     * Clears and refills the list object in place, so the x-axis formatters that were given this
     * same list see the new records on the next bind.
     */
    fun refreshUI(dataList: ArrayList<WristDataModel>) {
        list.clear()
        list.addAll(dataList)
        notifyDataSetChanged()
    }

    /**
     * Builds one bar per record, using the list index as x and walk_step as y. The tallest value
     * is rounded up to a whole thousand to set the top guide line.
     */
    private fun initBarChartData(chart: BarChart) {
        var maxY = 0
        val valuesSet = ArrayList<BarEntry>()
        list.forEachIndexed { index, model ->
            (model.walk_step).apply {
                valuesSet.add(BarEntry(index.toFloat(), this.toFloat()))
                if (this > maxY) {
                    maxY = this
                }
            }
        }
        // Example: a highest value of 2350 leaves 350, so maxY becomes 3000. A highest value of
        // 4000 leaves 0 and stays 4000. All-zero steps give maxY 0.
        val leftOver = maxY % 1000 //求余
        if (leftOver > 0) {
            maxY = maxY - leftOver + 1000
        }
        // This is half of the rounded maximum, not the mean of the data. A maxY of 3000 draws the
        // middle line at 1500.
        val averageY = maxY / 2f
        val leftYAis = chart.axisLeft
        leftYAis.granularity = 100f
        val yFormatter = ActiveDetailYFormatter(averageY)
        leftYAis.valueFormatter = yFormatter
        // Top line at maxY and middle line at averageY. Both labels come from the same formatter
        // for averageY, with second arguments 2 and 1.
        val limitLine = BarChartUtils.getLimitLine(context, maxY.toFloat(), LimitLine.LimitLabelPosition.LEFT_TOP, yFormatter.getValue(averageY, 2))
        val averageLimitLine = BarChartUtils.getLimitLine(context, averageY, LimitLine.LimitLabelPosition.LEFT_TOP, yFormatter.getValue(averageY, 1))
        // Old limit lines are removed first so repeated binds do not stack duplicate lines.
        leftYAis.removeAllLimitLines()
        leftYAis.addLimitLine(limitLine)
        leftYAis.addLimitLine(averageLimitLine)
        // On a rebind the existing data set is reused. Its values are replaced, then the data and
        // the chart are notified so the axis ranges are recomputed before redrawing.
        if (chart.data != null && chart.data.dataSetCount > 0) {
            (chart.data.getDataSetByIndex(0) as BarDataSet).values = valuesSet
            (chart.data as BarData).notifyDataChanged()
            chart.notifyDataSetChanged()
            chart.invalidate()
        } else {
            val barDataSet = BarDataSet(valuesSet, "")
            barDataSet.apply {
                setDrawValues(false)
                color = context.resources.getColor(R.color.color_5ec1f8)
                setHighLightColor(Color.WHITE)
            }
            val dataSets = ArrayList<IBarDataSet>()
            dataSets.add(barDataSet)
            val barData = BarData(dataSets)
            barData.setValueTextSize(10f)
            // Bars are 0.6 of one x unit wide, leaving a 0.4 gap between bars placed at
            // consecutive integer x values.
            barData.barWidth = 0.6f
            chart.data = barData
            chart.invalidate()
        }
    }


    /**
     * The "#.00" pattern gives two decimals but no leading zero below 1, so 0.5 becomes ".50". The
     * callers below prefix a "0" in that case.
     */
    private val df = DecimalFormat("#.00")

    /**
     * Registers itself as the chart's selection listener, so tapping a bar updates this holder's
     * text fields.
     */
    inner class ActiveDetailViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), OnChartValueSelectedListener {
        val mChart = itemView.findViewById<View>(R.id.item_detail_chart) as BarChart

        val mDetailTitleTv = itemView.findViewById<View>(R.id.item_detail_type_title_tv) as TextView
        val mStepTv = itemView.findViewById<View>(R.id.item_chart_step_tv) as TextView
        val mDistanceTv = itemView.findViewById<View>(R.id.item_chart_distance_tv) as TextView
        val mCalorieTv = itemView.findViewById<View>(R.id.item_chart_calorie_tv) as TextView

        val mDetailAverageTitle = itemView.findViewById<View>(R.id.item_detail_type_average_title_tv) as TextView
        val mDetailAverageTitleLl = itemView.findViewById<View>(R.id.item_detail_type_average_title_ll) as LinearLayout
        val mDetailAverageDescLl = itemView.findViewById<View>(R.id.item_detail_type_average_desc_ll) as LinearLayout
        val mAverageStepTv = itemView.findViewById<View>(R.id.item_chart_average_step_tv) as TextView
        val mAverageDistanceTv = itemView.findViewById<View>(R.id.item_chart_average_distance_tv) as TextView
        val mAverageCalorieTv = itemView.findViewById<View>(R.id.item_chart_average_calorie_tv) as TextView

        init {
            mChart.setOnChartValueSelectedListener(this)
        }

        // entry.x is the list index assigned in initBarChartData, so it maps straight back to the
        // tapped record. Day charts refresh only the totals.
        override fun onValueSelected(entry: Entry, h: Highlight?) {
            val model = list[entry.x.toInt()]
            setDefaultData(model)
            if (mDetailType == BraceletActiveDetailFragment.DETAIL_TYPE_WEEK) {
                setAverageData(model, "周累计数据", "日均数据", 7)
            } else if (mDetailType == BraceletActiveDetailFragment.DETAIL_TYPE_MONTH) {
                setAverageData(model, "月累计数据", "日均数据", 30)
            }
        }

        override fun onNothingSelected() {

        }

        // Divides distance by 1000 before showing it with the kilometre unit. For example, 1234
        // becomes "1.23" and 500 becomes ".50", which is then fixed to "0.50".
        fun setDefaultData(wristDataModel: WristDataModel) {
            mStepTv.text = BarChartUtils.mode4Scale(wristDataModel.walk_step.toString(), "步")
            val distance = wristDataModel.distance / 1000f
            var distanceText = df.format(distance.toDouble())
            if (distanceText.startsWith(".")) {
                distanceText = "0" + distanceText
            }
            mDistanceTv.text = BarChartUtils.mode4Scale(distanceText, "公里")
            mCalorieTv.text = BarChartUtils.mode4Scale(wristDataModel.burn_calories.toString(), "Kcal")
        }

        // Day hides the average panel and sets a fixed title. Week divides by 7, and every other
        // type divides by 30.
        fun initDetailData(detailType: Int, wristDataModel: WristDataModel) {
            if (detailType == BraceletActiveDetailFragment.DETAIL_TYPE_DAY) {
                isShowAverageView(View.GONE)
                mDetailTitleTv.text = "日数据"
            } else if (detailType == BraceletActiveDetailFragment.DETAIL_TYPE_WEEK) {
                isShowAverageView(View.VISIBLE)
                setAverageData(wristDataModel, "周累计数据", "日均数据", 7)
            } else {
                isShowAverageView(View.VISIBLE)
                setAverageData(wristDataModel, "月累计数据", "日均数据", 30)
            }
        }

        // Steps use integer division and truncate, so 10000 steps over 7 shows 1428. Distance is
        // divided in float by average times 1000, so 7000 over a week shows "1.00".
        private fun setAverageData(wristDataModel: WristDataModel, titleStr: String, averageTitleStr: String, average: Int) {
            mDetailTitleTv.text = titleStr
            mDetailAverageTitle.text = averageTitleStr
            mAverageStepTv.text = BarChartUtils.mode4Scale((wristDataModel.walk_step / average).toString(), "步")
            val distance = wristDataModel.distance / (average * 1000f)
            var distanceText = df.format(distance.toDouble())
            if (distanceText.startsWith(".")) {
                distanceText = "0" + distanceText
            }
            mAverageDistanceTv.text = BarChartUtils.mode4Scale(distanceText, "公里")
            mAverageCalorieTv.text = BarChartUtils.mode4Scale((wristDataModel.burn_calories / average).toString(), "Kcal")
        }

        // One visibility flag is applied to the average title text and both average layouts so
        // they always appear or hide together.
        private fun isShowAverageView(flag: Int) {
            mDetailAverageTitle.visibility = flag
            mDetailAverageTitleLl.visibility = flag
            mDetailAverageDescLl.visibility = flag
        }
    }
}
