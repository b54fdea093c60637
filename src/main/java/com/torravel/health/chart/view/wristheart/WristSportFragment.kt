/*
 * Shows a user's daily step history as a bar chart, with an average summary and date range for the
 * selected window of days. createView builds the layout and configures the chart, then asks
 * WristHistoryPresenter for the first page. The presenter calls showSportHistory with each page;
 * it appends the records to historyList, and that list backs the bars, the tap handling and
 * updateSummary. startIndex and lastIndex are shared by all of these and map chart x values to
 * list positions. Dragging recomputes lastIndex, can request another page and refreshes the
 * summary.
 */
package com.torravel.health.chart.view.wristheart

import android.content.Context
import android.graphics.Color
import android.graphics.RectF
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
import com.torravel.health.base.BaseFragment
import com.torravel.health.base.BasePresenter
import com.torravel.health.base.view.activity.BaseActivity
import com.torravel.health.chart.apiresult.WristHistoryDataResult
import com.torravel.health.chart.view.activity.WristSportDetailActivity
import com.torravel.health.chart.view.formatter.SleepMarkerView
import com.torravel.health.chart.view.formatter.SleepMinuteFormatter
import com.torravel.health.chart.view.formatter.XAxisDateFormatter
import com.torravel.health.chart.view.widget.ThreeTwoLineTvView
import com.torravel.health.chart.wrist.WristHistoryPresenter
import com.torravel.health.chart.wrist.WristHistoryView
import com.torravel.health.di.CommonUtils
import com.torravel.health.di.colorMidAlt
import com.torravel.health.domain.other.date.DateUtils
import com.torravel.health.domain.other.sp.SpHelper
import com.torravel.health.domain.format.NumberFormats
import com.torravel.health.domain.ble.BleLogger
import com.torravel.health.other.analytics.EventLogger
import com.torravel.health.other.widget.titlebar.TitleBar
import java.util.Date
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.lparams
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class WristSportFragment : BaseFragment(), WristHistoryView {
    override val chartPresenter: BasePresenter
        get() = presenter

    override val context2: Context
        get() = context

    /**
     * Assumes the host activity is a BaseActivity; any other host fails this cast.
     */
    override val titleBar2: TitleBar
        get() = (activity as BaseActivity).titleBar2

    lateinit var mChart: BarChart
    lateinit var xAxisFormatter: XAxisDateFormatter

    lateinit var topTimeTv: TextView
    lateinit var threeTwoLineView: ThreeTwoLineTvView

    /**
     * Day index of historyList[0]. Bar i is drawn at x = startIndex + i, so subtracting startIndex
     * turns an x value back into a list position.
     */
    private var startIndex = 0
    private var lastIndex = 0

    /**
     * Read once when the fragment is created, with 5000 as the fallback. It sets both the limit
     * line and the bar colours, so a goal changed later only shows after the fragment is
     * recreated.
     */
    private var stepGoal = SpHelper.getInstance().getInt("sp_key_goal_step", 5000)
    private var pageIndex = 0
    private var pageSize = 30
    private val historyList = ArrayList<WristHistoryDataResult.SportData>()
    private val chartRect = RectF()

    val presenter = WristHistoryPresenter(this)


    override fun createView(context: Context): View {
        return context.verticalLayout {

            backgroundColor = Color.WHITE

            //顶部日期范围
            topTimeTv = textView {
                id = CommonUtils.generateViewId()
                textColor = context.colorMidAlt
                textSize = 16f
                // Placeholder text, replaced by updateSummary once data arrives.
                text = "2016年7月1日-2016年7月7日"
            }.lparams {
                topMargin = dip(20)
                gravity = Gravity.CENTER_HORIZONTAL
            }

            mChart = BarChart(context).lparams(width = matchParent) {
                weight = 1f
                topMargin = dip(10)
            }
            // The chart is configured before it is added so that its listeners and axes are ready
            // when the first page is bound.
            setupChart()
            addView(mChart)

            //底部时间和统计
            threeTwoLineView = ThreeTwoLineTvView(context).lparams(width = matchParent, height = wrapContent) {
                bottomMargin = dip(30)
                gravity = Gravity.NO_GRAVITY
            }


            addView(threeTwoLineView)
            // Shows zero averages until the presenter returns the first page.
            threeTwoLineView.bindData(arrayOf(arrayOf("0步", "日均步数"), arrayOf("0km", "日均里程"), arrayOf("0kcal", "日均卡路里")), pageIndicator = false, dropLine = true, dropLineColor = 0xff666666.toInt())
            presenter.loadHistory(pageIndex, pageSize, 0)

        }
    }

    fun setupChart() {

        mChart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {

            override fun onNothingSelected() {
            }

            override fun onValueSelected(entry: Entry?, highlight: Highlight?) {

                if (entry != null) {
                    // chartRect is reused on every tap so that no new RectF is allocated per
                    // selection.
                    val bounds = chartRect

                    mChart.getBarBounds(entry as BarEntry, bounds)

                    // The point from getPosition is unused here and is handed straight back to
                    // MPPointF's pool.
                    MPPointF.recycleInstance(mChart.getPosition(entry, YAxis.AxisDependency.LEFT))
                    val index = entry.i().toInt() - startIndex
                    // Days with zero steps open no detail screen; only recorded days are
                    // clickable.
                    if (historyList[index].steps != 0L) {
                        context.startActivity(WristSportDetailActivity.createIntent(context, historyList[index]))
                    }
                }
            }
        })

        mChart.setScaleEnabled(false)
        mChart.setDragDecelerationEnabled(true)
        mChart.setDrawBarShadow(false)
        mChart.setDrawValueAboveBar(true)

        mChart.setDescription("")

        mChart.setMaxVisibleValueCount(60)

        // scaling can now only be done on x- and y-axis separately
        mChart.setPinchZoom(false)

        mChart.setDrawGridBackground(false)
        mChart.setMinOffset(0f)
        mChart.setNoDataText("")
        mChart.setDrawMarkerViews(false)
        mChart.setmIsDrawValue(false)
        mChart.setLogEnabled(false)

        mChart.setDragListener(object : BarLineChartBase.OnDragListener {
            override fun onDrag() {
                val endX = mChart.xAxis.t()
                lastIndex = endX.toInt()

                // Rounds the truncated value up once it passes a threshold. For example, if
                // barData.a() is 0.5 the threshold is 0.75, so endX 12.8 gives lastIndex 13 and
                // 12.6 stays 12.
                if (endX > lastIndex + (1 - mChart.barData.a() / 2)) lastIndex++

                val firstIndex = lastIndex - mChart.xAxis.w - 1

                // near the oldest loaded day: fetch the next page
                if (firstIndex <= startIndex) {
                    // pageIndex is incremented before the call, so each trigger asks for the page
                    // after the last one requested.
                    presenter.loadHistory(++pageIndex, pageSize, 0)
                }
                updateSummary()
            }

        })

        xAxisFormatter = XAxisDateFormatter(mChart, Date())

        val xAxis = mChart.xAxis
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM)
        xAxis.a(false)
        xAxis.a(1f)
        xAxis.a(6)
        xAxis.setValueFormatter(xAxisFormatter)


        // Draws the step goal as a dashed line on the left axis, labelled with the goal number.
        val code = stepGoal.toFloat()
        val txt = stepGoal.toString()
        val target = LimitLine(code, txt)
        target.a(1f)
        target.enableDashedLine(10f, 5f, 0f)
        target.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP)
        target.f(16f)
        // OR-ing with 0xff000000 forces full alpha, so the line stays opaque even if themeColor
        // has transparency.
        target.c(themeColor or 0xff000000.toInt())
        target.a(themeColor or 0xff000000.toInt())

        val leftYFormatter = SleepMinuteFormatter()

        val leftAxis = mChart.axisLeft
        leftAxis.setLabelCount(6, false)
        leftAxis.setValueFormatter(leftYFormatter)
        leftAxis.addLimitLine(target)
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
        leftAxis.g(15f)
        leftAxis.b(0f)
        leftAxis.c(20000f)
        leftAxis.e(false)
        leftAxis.c(false)

        val rightAxis = mChart.axisRight
        rightAxis.a(false)
        rightAxis.setLabelCount(6, false)
        // Reuses the left axis formatter so both axes label values the same way.
        rightAxis.setValueFormatter(leftYFormatter)
        rightAxis.g(15f)
        rightAxis.b(0f)
        rightAxis.c(20000f)
        rightAxis.c(false)

        val legend = mChart.legend
        legend.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT)
        legend.setForm(Legend.LegendForm.SQUARE)
        legend.a(9f)
        legend.f(11f)
        legend.b(4f)


        // custom marker view
        mChart.setMarkerView(SleepMarkerView(context, xAxisFormatter))
    }

    private fun bindChartData(
        xValues: Array<Float>,
        yValues: Array<Long>
    ) {
        // xValues and yValues are paired by index and must have the same length, or this map
        // fails.
        val yVals1 = xValues.indices.map {
            BarEntry(xValues[it], yValues[it])
        }

        val colors = yValues.indices.map {
            // A day that meets the goal gets the full theme colour, and any other day gets it at
            // alpha 153 of 255. With a goal of 5000, 5000 steps is drawn solid and 4999 is
            // translucent.
            if (yValues[it] >= stepGoal) {
                themeColor
            } else {
                Color.argb(153, Color.red(themeColor), Color.green(themeColor), Color.blue(themeColor))
            }
        }

        val set1 = BarDataSet(yVals1, "")
        set1.a(colors)
        val dataSets = ArrayList<IBarDataSet>()
        dataSets.add(set1)

        val data = BarData(dataSets)
        data.b(10f)
        data.a(0.5f)

        mChart.data = data
        mChart.invalidate()
    }

    override fun showHeartHistory(dataList: MutableList<WristHistoryDataResult.HeartData>) {
        BleLogger.logDebug("WristSportFragment", "rendHeartHistoryView")
    }

    /**
     * This view only handles sport data; sweep data throws UnsupportedOperationException.
     */
    override fun showSweepHistory(dataList: MutableList<WristHistoryDataResult.SweepData>) {
        throw UnsupportedOperationException()
    }

    override fun showSportHistory(dataList: MutableList<WristHistoryDataResult.SportData>) {
        EventLogger.log(context, "view_band_sport_chart")

        // Pages accumulate, so the empty case below applies only when no page has returned any
        // records.
        historyList.addAll(dataList)

        if (historyList.size == 0) {
            mChart.setNoDataText("还没有数据")
        } else {
            // Every later position in historyList is treated as the next consecutive day after
            // this date.
            startIndex = DateUtils.toDayIndex(DateUtils.parseDate(historyList[0].date))

            // Dragging is allowed only when there are more than seven days to scroll through.
            mChart.setDragEnabled(historyList.size > 7)
            val xValues = historyList.indices.map { (startIndex + it).toFloat() }.toTypedArray()
            val yValues = historyList.indices.map { historyList[it].steps }.toTypedArray()

            xAxisFormatter.setStartDate(DateUtils.parseDate(historyList[0].date))

            // Pads the range to at least seven slots. With three records, lastIndex becomes
            // startIndex + 6 and the last four slots stay empty.
            val size = if (historyList.size < 7) {
                7
            } else {
                historyList.size
            }

            lastIndex = startIndex + size - 1

            // The ±0.5 offsets put the bounds halfway between whole day indices, because each bar
            // is centred on startIndex + i.
            mChart.xAxis.b(lastIndex + 0.5f, startIndex - 0.5f, 7f)
            mChart.xAxis.b(lastIndex.toFloat() - mChart.xAxis.w + 0.5f)
            mChart.xAxis.c(lastIndex + 0.5f)

            bindChartData(xValues, yValues)
            updateSummary()
        }
    }

    /**
     * Averages cover the window that ends at lastIndex. The window's width comes from
     * mChart.xAxis.w.
     */
    fun updateSummary() {
        val toIndex = (lastIndex)
        // For example, with lastIndex 106, w 7 and startIndex 100, fromIndex is 100 and the loop
        // reads list positions 0 to 6.
        val fromIndex = (toIndex - mChart.xAxis.w.toInt() + 1)
        var stepSum = 0L
        var disSum = 0f
        var calSum = 0
        var dayCount = 0

        // The upper bound is clamped because padded slots past the end of historyList have no
        // records.
        for (i in fromIndex - startIndex..minOf(toIndex - startIndex, historyList.size - 1)) {
            // Zero-step days are skipped, so the averages are per recorded day. For steps 8000, 0
            // and 6000, dayCount is 2 and the average is 7000.
            if (historyList[i].steps != 0L) {
                dayCount++
                stepSum += historyList[i].steps
                disSum += historyList[i].distance
                calSum += historyList[i].calorie
            }
        }

        // Each average falls back to zero when no day in the window has steps, which avoids
        // dividing by zero.
        val avgStp = if (dayCount == 0) 0L else stepSum / dayCount
        val avgDis = if (dayCount == 0) 0f else disSum / dayCount
        val avgCal = if (dayCount == 0) 0 else calSum / dayCount

        // Distance is divided by 1000 for the km label, so 3456 summed over one day shows as 3.46
        // km after two-decimal formatting.
        val lines = arrayOf(arrayOf("${avgStp}步", "日均步数"), arrayOf("${NumberFormats.formatTwoDecimals(avgDis / 1000)}km", "日均里程"), arrayOf("${avgCal}kcal", "日均卡路里"))

        threeTwoLineView.bindData(lines, pageIndicator = false, dropLine = true, dropLineColor = 0xff666666.toInt())

        // The range runs from the window's first day to its last loaded day, using the same clamp
        // as the loop.
        topTimeTv.text =
            DateUtils.formatDate(historyList[fromIndex - startIndex].date)+"-"+ DateUtils.formatDate(historyList[minOf(toIndex - startIndex, historyList.size - 1)].date)
    }
}
