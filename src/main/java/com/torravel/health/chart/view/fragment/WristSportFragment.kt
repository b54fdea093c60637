/*
 * Shows wrist-band daily sport history as a bar chart of steps, seven days at a time. The visible
 * date range sits above the chart and daily averages of steps, distance and calories sit below it.
 * initView builds the layout and asks the presenter for page 0. rendHistoryView puts each
 * delivered page in front of dataList, rebuilds every bar with x = base + list position and
 * scrolls to the newest seven days. Dragging updates curMaxIndex, loads the next page once the
 * oldest day is in view and the last page was full, and refreshes the averages; tapping a bar that
 * has steps opens its detail screen.
 */
package com.torravel.health.chart.view.fragment

import android.content.Context
import android.graphics.Color
import android.graphics.RectF
import android.view.DragEvent
import android.view.Gravity
import android.view.View
import android.widget.TextView

import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.BarLineChartBase
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.github.mikephil.charting.utils.MPPointF
import com.torravel.health.base.KotlinFragment
import com.torravel.health.base.view.activity.BaseActivity
import com.torravel.health.chart.apiresult.WristHistoryDataResult
import com.torravel.health.chart.presentation.IWristChartView
import com.torravel.health.chart.presentation.WristChartPresenter
import com.torravel.health.chart.view.activity.WristSportDetailActivity
import com.torravel.health.chart.view.custom.DayAxisValueFormatter
import com.torravel.health.chart.view.custom.MyAxisValueFormatter
import com.torravel.health.chart.view.custom.XYMarkerView
import com.torravel.health.chart.view.widget.ThreeTwoLineTvView
import com.torravel.health.domain.other.date.DateUtils
import com.torravel.health.domain.other.log.LogUtils
import com.torravel.health.domain.other.number.NumberUtils
import com.torravel.health.extension.getGray999999
import com.torravel.health.extension.viewId
import com.torravel.health.other.umengutil.UmengUtils
import com.torravel.health.other.widget.titlebar.TitleBar

import java.util.ArrayList
import java.util.Date

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class WristSportFragment : KotlinFragment<WristChartPresenter, IWristChartView>(), IWristChartView {


    override val presenter = WristChartPresenter(this)

    override fun rendHeartHistoryView(dataList: List<WristHistoryDataResult.WristHeartData>) {
        com.torravel.health.domain.other.log.LogUtils.log("WristSportFragment", "rendHeartHistoryView")
    }


    /**
     * Borrows the title bar of the host activity, which must be a BaseActivity or the cast throws.
     */
    override val titleBar: TitleBar? get() {
        val baseActivity = activity as BaseActivity
        return baseActivity.titleBar

    }

    lateinit var mChart: BarChart

    lateinit var topTimeTv: TextView

    lateinit var threeTwoLineView: ThreeTwoLineTvView

    /**
     * Every loaded day, oldest first; a bar's list position is its x value minus base.
     */
    var dataList = ArrayList<WristHistoryDataResult.WristSportData>()


    override fun initView(context: Context): View {
        return context.verticalLayout {
            backgroundColor = Color.WHITE

            topTimeTv = textView {
                id = viewId()

                textColor = getGray999999(context)
                textSize = 16F
                // Placeholder only; setThreeTwoLineValue overwrites it with the visible range once
                // data is drawn.
                text = "2016年7月1日-2016年7月7日"
            }.lparams {
                gravity = Gravity.CENTER_HORIZONTAL
                topMargin = dip(20)
            }

            mChart = BarChart(context).lparams(width = matchParent) {
                weight = 1F
                topMargin = dip(10)
            }
            // initChart reads mChart, so it must run after the assignment above.
            initChart()
            addView(mChart)
            threeTwoLineView = ThreeTwoLineTvView(context)
            threeTwoLineView.lparams(width = matchParent, height = wrapContent) {
                gravity = Gravity.NO_GRAVITY
                bottomMargin = dip(30)
            }


            // Zero placeholders until data arrives; the flags and colour match the ones
            // setThreeTwoLineValue passes later.
            threeTwoLineView.setStrings(arrayOf(arrayOf("0步", "日均步数"), arrayOf("0km", "日均里程"), arrayOf("0kcal", "日均卡路里")), false, true, 0xff666666.toInt())

            addView(threeTwoLineView)

            // Starts loading with page 0 of pageNum days.
            presenter.getWristSportHistoryData(page, pageNum, 0)

        }
    }

    /**
     * x坐标轴的格式化显示
     */
    lateinit var xAxisFormatter: DayAxisValueFormatter

    /**
     * Sets up tap and drag handling, the date-formatted x axis, the goal limit line and the hidden
     * y axes; xAxisFormatter is created here and later given its minValueDate by rendHistoryView.
     */
    fun initChart() {
        mChart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {

            override fun onValueSelected(e: Entry?, h: Highlight?) {
                if (e == null) {
                    return
                }
                // The shared RectF is filled with the tapped bar's bounds.
                val bounds = mOnValueSelectedRectF

                mChart.getBarBounds(e as BarEntry, bounds)
                MPPointF.recycleInstance(mChart.getPosition(e, YAxis.AxisDependency.LEFT))

                // x值从起始日期的日数开始，减去base得到数据下标
                val index = e.x.toInt() - base
                // Days with zero steps open nothing. Example: base 5 and a tap on x 8 give index
                // 3.
                if (dataList[index].stepNum == 0L) {
                    return
                }

                context.startActivity(WristSportDetailActivity.getCallIntent(context, dataList[index]))
            }

            override fun onNothingSelected() {

            }
        })


        mChart.isScaleEnabled = false

        mChart.setDragDecelerationEnabled(true)

        mChart.setDrawBarShadow(false)

        mChart.setDrawValueAboveBar(true)

        mChart.description.isEnabled = false

        // if more than 60 entries are displayed in the chart, no values will be
        // drawn
        mChart.setMaxVisibleValueCount(60)

        // scaling can now only be done on x- and y-axis separately
        mChart.setPinchZoom(false)

        mChart.setDrawGridBackground(false)

        mChart.setMinOffset(0f)

        mChart.setNoDataText("")

        mChart.setDrawMarkerViews(false)

        mChart.setLogEnabled(false)

        mChart.setDragListener(object : BarLineChartBase.OnDragListener {
            override fun onDrag() {
                val axisMaximum = mChart.highestVisibleX
                curMaxIndex = axisMaximum.toInt()
                // Counts the next bar once its left edge shows. With barWidth 0.5 the threshold is
                // curMaxIndex + 0.75, so highestVisibleX 12.8 turns curMaxIndex 12 into 13.
                if (axisMaximum > curMaxIndex + 1 - mChart.barData.barWidth / 2) {
                    curMaxIndex++
                }
                // The oldest loaded day is in view: ask for the next page.
                if (mChart.lowestVisibleX - base < 1f && dataList.size >= pageNum * (page + 1)) {
                    // A full previous page is required: with pageNum 30, page 0 needs at least 30
                    // loaded days before page 1 is requested, so a short page stops further
                    // requests.
                    page++
                    presenter.getWristSportHistoryData(page, pageNum, 0)
                }

                // Runs on every drag event, so the averages and date range follow the window.
                setThreeTwoLineValue()
            }

        })


        // Built with the current date; rendHistoryView later sets its minValueDate to the first
        // loaded day.
        xAxisFormatter = DayAxisValueFormatter(mChart, Date())
        val xAxis = mChart.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawGridLines(false)
        xAxis.granularity = 1f // only intervals of 1 day
        xAxis.labelCount = 6

        xAxis.valueFormatter = xAxisFormatter

        // Goal line at goalStep steps, labelled with the same number.
        val ll1 = LimitLine(goalStep.toFloat(), goalStep.toString())
        ll1.lineWidth = 1f
        ll1.enableDashedLine(10f, 5f, 0f)
        ll1.labelPosition = LimitLine.LimitLabelPosition.RIGHT_TOP
        ll1.textSize = 16f
        // OR-ing in 0xff000000 makes the theme colour fully opaque whatever its own alpha.
        ll1.textColor = 0xff000000.toInt() or themeColor
        ll1.lineColor = 0xff000000.toInt() or themeColor


        val custom = MyAxisValueFormatter()

        val leftAxis = mChart.getAxisLeft()
        leftAxis.setLabelCount(6, false)
        leftAxis.setValueFormatter(custom)
        leftAxis.addLimitLine(ll1)
        leftAxis.position = YAxis.YAxisLabelPosition.OUTSIDE_CHART
        leftAxis.spaceTop = 15f
        leftAxis.setAxisMinValue(0f) // this replaces setStartAtZero(true)
        // Both y axes are fixed to 0–20000 steps and then hidden, so the scale does not change
        // between pages.
        leftAxis.setAxisMaxValue(20000f)
        leftAxis.setDrawZeroLine(false)

        leftAxis.setEnabled(false)


        val rightAxis = mChart.getAxisRight()
        rightAxis.setDrawGridLines(false)
        rightAxis.setLabelCount(6, false)
        rightAxis.setValueFormatter(custom)
        rightAxis.spaceTop = 15f
        rightAxis.setAxisMinValue(0f) // this replaces setStartAtZero(true)
        rightAxis.setAxisMaxValue(20000f)

        rightAxis.isEnabled = false

        val l = mChart.legend
        l.position = Legend.LegendPosition.BELOW_CHART_LEFT
        l.form = Legend.LegendForm.SQUARE
        l.formSize = 9f
        l.textSize = 11f
        l.xEntrySpace = 4f


        val mv = XYMarkerView(context, xAxisFormatter)
        mChart.markerView = mv


    }


    /**
     * Reused for every tap, so no RectF is allocated per selection.
     */
    var mOnValueSelectedRectF = RectF()


    /**
     * 目标
     */
    var goalStep = 0

    /**
     * Day of month of the first loaded day; the bar at list position i has x base + i.
     */
    var base = 0


    /**
     * Pairs xVals and yVals by position into one bar data set, so yVals must be at least as long
     * as xVals.
     */
    private fun setChartData(xVals: Array<Float>, yVals: Array<Long>) {
        val values = mutableListOf<BarEntry>()

        for (i in 0..xVals.lastIndex) {
            val entry = BarEntry(xVals[i], yVals[i].toFloat())
            values.add(entry)
        }

        var barColors = mutableListOf<Int>()
        for (i in 0..values.size - 1) {
            // Bars at or above goalStep use themeColor, others the same colour at alpha 153 of
            // 255; with goalStep left at 0, any count of zero or more gets the full colour.
            if (yVals[i]>=goalStep) {
                barColors.add(themeColor)
            } else {
                barColors.add(Color.argb(153, Color.red(themeColor), Color.green(themeColor), Color.blue(themeColor)))
            }

        }
        val stepSet = BarDataSet(values, "")

        stepSet.setColors(barColors)
        stepSet.setDrawValues(false)
        val dataSets = mutableListOf<IBarDataSet>()
        dataSets.add(stepSet)

        val barData = BarData(dataSets)
        barData.setValueTextSize(10f)
        // Half an x unit wide, so each bar spans its x ±0.25; the drag threshold in initChart
        // relies on this.
        barData.barWidth = 0.5f

        mChart.data = barData
        mChart.invalidate()
    }

    override fun rendHistoryView(dataList: List<WristHistoryDataResult.WristSportData>) {
        UmengUtils.onEvent(context, "view_band_sport_chart")

        LogUtils.error("活动数据", dataList.toString())
        // Each page comes oldest first (getSportHistoryListData); older pages go in front of the days already shown.
        this.dataList.addAll(0, dataList)

        // An empty list after merging only sets the no-data text; nothing else is changed.
        if (this.dataList.size == 0) {
            mChart.setNoDataText("还没有数据")
            return
        }
        // base is recomputed from the new first day, so every x shifts when a page is prepended.
        base = DateUtils.getDayOfMonth(DateUtils.stringToDate(this.dataList[0].dayString))
        // Dragging is needed only when more than seven days exist.
        mChart.isDragEnabled = if (this.dataList.size > 7) true else false
        // x is base plus list position, not the calendar day, so it runs past month ends: base 25
        // with 30 days gives 25 to 54.
        val xs = Array(this.dataList.size, { base + it.toFloat() })
        val ys = Array(this.dataList.size, { this.dataList[it].stepNum })
        xAxisFormatter.minValueDate = DateUtils.stringToDate(this.dataList[0].dayString)
        var size = this.dataList.size
        // Padding to seven keeps the axis at least a week wide. Example: three days from day 5
        // give base 5, curMaxIndex 11, an axis of 4.5–11.5 and a view starting at 4.5.
        if (size < 7) {
            size = 7
        }
        curMaxIndex = DateUtils.stringToDate(this.dataList[0].dayString).date + size - 1
        val i = curMaxIndex
        // The ±0.5 margins keep the first and last bars whole. With curMaxIndex 9, the axis ends
        // at 9.5.
        // The axis spans every loaded day, and the chart shows seven of them at a time, opening on
        // the last seven; dragging brings the older ones in.
        mChart.xAxis.setAxisMinValue(base - 0.5f)
        mChart.xAxis.setAxisMaxValue(i + 0.5f)
        setChartData(xs, ys)
        mChart.setVisibleXRangeMaximum(7f)
        // Puts the left edge at curMaxIndex − 6.5 so the last seven slots show; with curMaxIndex
        // 30 the window starts at 23.5 and covers days 24–30.
        mChart.moveViewToX(i - 7 + 0.5f)

        setThreeTwoLineValue()


    }

    /**
     * 设置底部日均统计值
     */
    fun setThreeTwoLineValue() {
        // Averages cover only visible days that have steps; zero-step days count in neither the
        // sums nor the divisor.
        var stepNum: Long = 0
        var distance = 0f
        var calorie = 0
        var dataNum = 0
        // The visible window holds the visible range (rounded) number of days, ending at
        // curMaxIndex.
        var showDataNum = Math.round(mChart.highestVisibleX - mChart.lowestVisibleX)
        val maxIndex = curMaxIndex
        val minIndex = curMaxIndex - showDataNum + 1
        val minVisibleIndex = minIndex - base
        // The upper end is clamped to the list because curMaxIndex can sit on padded slots past
        // the last day. Example: curMaxIndex 30, base 1 and seven visible days give list indexes
        // 23 to 29.
        val maxVisiableIndex = Math.min(maxIndex - base, dataList.lastIndex)

        for (i in minVisibleIndex..maxVisiableIndex) {
            val data = dataList[i]
            if (data.stepNum == 0.toLong()) {
                continue
            }
            stepNum += data.stepNum
            distance += data.distance
            calorie += data.calorie
            dataNum++
        }

        var disDis = 0f
        var disCal = 0

        // With no counted day every average stays 0. Steps and calories use integer division, so
        // 30001 steps over 5 days give 6000.
        if (dataNum != 0) {
            stepNum = stepNum / dataNum
            distance = distance / dataNum
            calorie = calorie / dataNum
        }

        // distance is divided by 1000 for the km label, so 4200 becomes 4.2.
        disDis = distance / 1000
        disCal = calorie


        var strings = arrayOf(
                arrayOf(stepNum.toString() + "步", "日均步数"),
                arrayOf(NumberUtils.format2(disDis) + "km", "日均里程"),
                arrayOf(disCal.toString() + "kcal", "日均卡路里")
        )

        threeTwoLineView.setStrings(strings, false, true, 0xff666666.toInt())

        // The heading shows the formatted dates of the first and last visible list entries.
        topTimeTv.text = DateUtils.stringToFormatString(dataList[minVisibleIndex]
                .dayString) + "-" + DateUtils.stringToFormatString(dataList[maxVisiableIndex].dayString)
    }

    /**
     * 当前x轴的最大显示值
     */
    var curMaxIndex = 0

    /**
     * 页
     */
    var page = 0

    /**
     * 页中的数据个数
     */
    var pageNum = 30

    /**
     * Calling this always throws UnsupportedOperationException.
     */
    override fun rendSweepHistoryView(dataList: List<WristHistoryDataResult.WristSweepData>) {
        throw UnsupportedOperationException()
    }

    override fun refreshGoal(goal: Int) {

    }
}
