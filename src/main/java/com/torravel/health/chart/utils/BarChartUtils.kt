/*
 * Styles MPAndroidChart bar charts, fills them with data, and builds enlarged-number text and
 * percentage strings. The two init methods set axis, legend and touch behaviour. The two data
 * setters then either build the chart's first BarDataSet or, if the chart already has data,
 * replace that set's values. Because of this, colours, labels and bar width from the build branch
 * are applied only on the first data call for a chart. The span helpers return a
 * SpannableStringBuilder in which each number is drawn 1.8 times larger than the unit text that
 * follows it.
 */
package com.torravel.health.chart.utils

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.torravel.health.R
import com.torravel.health.chart.apiresult.WristPeyDayDetailResult
import com.torravel.health.chart.model.WristDataModel
import com.torravel.health.chart.view.custom.CXAxisValueFormatter
import com.torravel.health.chart.view.custom.CXYMarkerView
import com.torravel.health.chart.view.store.OneDayTimeMapper
import com.torravel.health.domain.other.date.DateUtils
import com.torravel.health.measure.bizcase.GetMeasureDataCase
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Date

class BarChartUtils {
    companion object {

        fun initActiveChart(context: Context, chart: BarChart, onChartValueSelectedListener: OnChartValueSelectedListener?) {

            chart.setNoDataText("暂无记录")
            chart.setNoDataTextColor(Color.WHITE)
            chart.setOnChartValueSelectedListener(onChartValueSelectedListener)
            chart.setDrawBarShadow(false)
            chart.setDrawValueAboveBar(true)

            chart.description.isEnabled = false

            // if more than 60 entries are displayed in the chart, no values will be
            // drawn
            chart.setMaxVisibleValueCount(60)

            // scaling can now only be done on x- and y-axis separately
            chart.setPinchZoom(false)

            chart.setDrawGridBackground(false)

            chart.setDoubleTapToZoomEnabled(false)
            chart.setScaleXEnabled(false)
            chart.setScaleYEnabled(false)
            // With stacked bars, a tap highlights the whole stack rather than a single segment.
            chart.isHighlightFullBarEnabled = true

            val xAxis = chart.xAxis
            xAxis.position = XAxis.XAxisPosition.BOTTOM
            xAxis.granularity = 1f
            xAxis.isGranularityEnabled = true
            xAxis.labelCount = 91
            xAxis.valueFormatter = CXAxisValueFormatter()

            xAxis.setDrawGridLines(false)
            xAxis.setDrawAxisLine(false)
            xAxis.textColor = Color.WHITE

            val leftAxis = chart.axisLeft
            leftAxis.textSize = 10f
            leftAxis.textColor = context.resources.getColor(R.color.color_95a6cf)
            leftAxis.setDrawLimitLinesBehindData(true)
            leftAxis.granularity = 1f
            leftAxis.setDrawZeroLine(false)
            leftAxis.setStartAtZero(false)
            // The axis floor is fixed at 1, so bars with a value of 1 or less show no visible
            // height.
            leftAxis.setAxisMinValue(1f)
            leftAxis.setDrawAxisLine(false)
            leftAxis.setDrawGridLines(false)
            leftAxis.setLabelCount(26, false)
            // Adds empty space above the tallest value, as a percentage of the axis range, so the
            // top bar does not touch the chart edge.
            leftAxis.spaceTop = 15f


            val rightAxis = chart.axisRight
            rightAxis.isEnabled = false

            val legend = chart.legend
            legend.verticalAlignment = Legend.LegendVerticalAlignment.TOP
            legend.horizontalAlignment = Legend.LegendHorizontalAlignment.CENTER
            legend.orientation = Legend.LegendOrientation.HORIZONTAL
            legend.setDrawInside(false)
            legend.formSize = 8f
            legend.textColor = Color.WHITE
            legend.formToTextSpace = 2f
            legend.xEntrySpace = 6f
            legend.setEnabled(true)

        }

        /**
         * Uses the same layout as initActiveChart but sets no selection listener, no no-data text
         * and no x-axis formatter, and hides the legend. The label colour is read through
         * GetMeasureDataCase.context, so that context must already be set.
         */
        fun initBarChartSetting(chart: BarChart) {

            chart.setDoubleTapToZoomEnabled(false)

            chart.setDrawBarShadow(false)
            chart.setDrawValueAboveBar(true)

            chart.description.isEnabled = false

            chart.setPinchZoom(false)

            chart.setDrawGridBackground(false)
            chart.setScaleXEnabled(false)
            chart.setScaleYEnabled(false)

            val xAxis = chart.xAxis
            xAxis.position = XAxis.XAxisPosition.BOTTOM
            xAxis.granularity = 1f
            xAxis.isGranularityEnabled = true

            xAxis.setDrawGridLines(false)
            xAxis.setDrawAxisLine(false)
            xAxis.textColor = Color.WHITE

            val leftAxis = chart.axisLeft
            leftAxis.textSize = 10f
            leftAxis.xOffset = 5f
            leftAxis.textColor = GetMeasureDataCase.context.resources.getColor(R.color.color_95a6cf)
            leftAxis.setDrawZeroLine(false)
            leftAxis.setStartAtZero(false)
            leftAxis.setAxisMinValue(1f)
            leftAxis.setDrawAxisLine(false)
            leftAxis.setDrawGridLines(false)
            leftAxis.setLabelCount(26, false)
            leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
            leftAxis.spaceTop = 15f


            val rightAxis = chart.axisRight
            rightAxis.isEnabled = false

            val legend = chart.legend
            legend.isEnabled = false

        }

        /**
         * Starts from the mapper's prebuilt entry list. It writes one BarEntry per record whose
         * HH:mm key the mapper's hashMap knows, so the bar lands at the slot index the map
         * returns. Records with unknown keys are dropped. A later record with the same key
         * overwrites an earlier one.
         */
        fun setBarChartData(context: Context, srcList: ArrayList<WristPeyDayDetailResult.WristPeyDayDetailData>, chart: BarChart) {
            var oneDayMapper = OneDayTimeMapper()
            var dataVals = oneDayMapper.getBarChartArrayList()
            var hashMap = oneDayMapper.getHashMap()

            srcList.forEachIndexed { index, it ->
                var hourMins = it.startTime.substring(11, 16)

                var pos: Int? = hashMap[hourMins]

                if (pos != null) {
                    dataVals[pos] = BarEntry(pos.toFloat(), it.recordNum.toFloat())
                }

            }
            // Create a custom MarkerView (extend MarkerView) and specify the layout
            // to use for it
            var mv = CXYMarkerView(context, R.layout.layout_markview, dataVals, oneDayMapper.getTimeList())
            // Set the marker to the bar chart
            mv.setChartView(chart)
            chart.marker = mv

            // The update path casts the first set to BarDataSet. notifyDataChanged recomputes the
            // data min and max, and notifyDataSetChanged then updates the axes to match.
            if (chart.data != null && chart.data.dataSetCount > 0) {
                val set1 = chart.data.getDataSetByIndex(0) as BarDataSet
                set1.values = dataVals
                chart.data.notifyDataChanged()
                chart.notifyDataSetChanged()
            } else {
                val set1: BarDataSet
                set1 = BarDataSet(dataVals, "今天")
                set1.setDrawValues(false)
                set1.color = context.resources.getColor(R.color.color_5ec1f8)
                set1.setHighLightColor(Color.WHITE)

                val dataSets = ArrayList<IBarDataSet>()
                dataSets.add(set1)

                val data = BarData(dataSets)
                data.setValueTextSize(10f)
                // Bar width is in x units, so 0.9 leaves a 0.1 gap between neighbouring slots
                // spaced 1 apart.
                data.barWidth = 0.9f

                chart.data = data
            }
        }

        /**
         * For example, src "72" and unit "bpm" give "72bpm" with characters 0 to 2 enlarged.
         * EXCLUSIVE_INCLUSIVE makes text inserted at the end of the span grow it.
         */
        fun mode4Scale(src: String, unit: String) = SpannableStringBuilder().append(src).append(unit).apply {
            setSpan(RelativeSizeSpan(1.8f), 0, src.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        }

        fun mode4Scale2(src: String, unit: String, src2: String, unit2: String): SpannableStringBuilder {
            return SpannableStringBuilder().append(src).append(unit).append(src2).append(unit2).apply {
                val span = RelativeSizeSpan(1.8f)
                setSpan(span, 0, src.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                // A new span object is needed here, because setting the same span object again
                // would move it rather than add a second one. For example, src "7", unit of length
                // 2 and src2 "30" give an enlarged range from 3 to 5.
                setSpan(RelativeSizeSpan(1.8f), src.length + unit.length, src.length + unit.length + src2.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            }
        }

        /**
         * dateToHourMinString must return text containing ':'. Otherwise hourMinuteParts[1] throws.
         */
        fun mode4SleepTime(sleepTime: Long): SpannableStringBuilder {
            // sleepTime is read as epoch milliseconds, and the hour and minute fields of that
            // instant become the two enlarged numbers.
            var hourMinute = DateUtils.dateToHourMinString(Date(sleepTime))
            var hourMinuteParts = hourMinute.split(":")

            var h = hourMinuteParts[0]
            var m = hourMinuteParts[1]
            return mode4Scale2(h, "小时", m, "分钟")
        }

        /**
         * Formats num/total as a percentage with at most one decimal, rounded half-up. For
         * example, 1 and 3 give 33.333, which becomes "prefix 33.3%". The default locale decides
         * the decimal and grouping signs.
         */
        fun accuracy(prefix: String, num: Double, total: Double): String {
            var nfInstance = NumberFormat.getInstance() as DecimalFormat
            nfInstance.maximumFractionDigits = 1
            nfInstance.roundingMode = RoundingMode.HALF_UP
            var result = nfInstance.format((num / total) * 100)
            // 0/0 gives NaN, which shows as "0.0". Only this exact text is replaced.
            if (result == "NaN") {
                result = "0.0"
            }
            return "$prefix $result%"
        }

        /**
         * Adds one stacked bar per list item at x equal to its index. The stack runs from the
         * bottom in the order deep, light, conscious, and the three colours and stackLabels follow
         * that same order.
         */
        fun setSleepStatisticalData(chart: BarChart, list: ArrayList<WristDataModel>) {
            var dataVals = ArrayList<BarEntry>()

            list.forEachIndexed { index, it ->
                dataVals.add(BarEntry(index.toFloat(), floatArrayOf(it.deep_sleep_time.toFloat(), it.light_sleep_time.toFloat(), it.conscious_sleep_time.toFloat())))
            }

            if (chart.data != null && chart.data.dataSetCount > 0) {
                val set1 = chart.data.getDataSetByIndex(0) as BarDataSet
                set1.values = dataVals
                chart.data.notifyDataChanged()
                chart.notifyDataSetChanged()
                // Widens the x range by half a bar on each side so the first and last bars are not
                // clipped.
                chart.setFitBars(true)
                chart.invalidate()
            } else {
                val set1: BarDataSet
                set1 = BarDataSet(dataVals, "")
                set1.setColors(GetMeasureDataCase.context.resources.getColor(R.color.color_2049f3), GetMeasureDataCase.context.resources.getColor(R.color.color_5697f7), GetMeasureDataCase.context.resources.getColor(R.color.color_c04299))
                set1.setDrawValues(false)
                set1.stackLabels = arrayOf("深睡", "浅睡", "清醒")
                set1.setHighLightColor(Color.WHITE)
                // Highlight alpha is on a 0 to 255 scale, so 70 is a light overlay.
                set1. setHighLightAlpha(70)

                val dataSets = ArrayList<IBarDataSet>()
                dataSets.add(set1)

                val data = BarData(dataSets)
                data.barWidth = 0.5f

                chart.data = data

                chart.setFitBars(true)

                chart.invalidate()
            }

        }

        /**
         * Returns a horizontal line at maxWalkStep in y-axis units. It shows only after the caller
         * adds it to an axis.
         */
        fun getLimitLine(context: Context, maxWalkStep: Float, labelPosition: LimitLine.LimitLabelPosition, desc: String = ""): LimitLine {
            val targetStepLine = LimitLine(maxWalkStep, desc)
            targetStepLine.lineColor = context.resources.getColor(R.color.color_80ffffff)
            targetStepLine.textColor = context.resources.getColor(R.color.color_80ffffff)
            targetStepLine.lineWidth = 0.5f
            targetStepLine.labelPosition = labelPosition
            targetStepLine.textSize = 10f
            return targetStepLine

        }
    }
}
