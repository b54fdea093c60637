/*
 * Shows the bracelet's nightly sleep as stacked bars and keeps a summary line in step with what is
 * in view. initView builds the text, chart and summary rows and requests page 0.
 * rendSweepHistoryView puts each page in front of dataList and rebuilds every bar from scratch. x
 * values are the list index plus the first night's day of month, and DayAxisValueFormatter turns
 * them back into dates, so minValueDate has to be reset whenever the first night changes. Every
 * drag recomputes the summary and may request one more page.
 */
package com.torravel.health.chart.view.fragment

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.BarLineChartBase
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.torravel.health.base.KotlinFragment
import com.torravel.health.base.view.activity.BaseActivity
import com.torravel.health.chart.apiresult.WristHistoryDataResult
import com.torravel.health.chart.presentation.IWristChartView
import com.torravel.health.chart.presentation.WristChartPresenter
import com.torravel.health.chart.view.custom.DayAxisValueFormatter
import com.torravel.health.chart.view.widget.ThreeTwoLineTvView
import com.torravel.health.domain.other.date.DateUtils
import com.torravel.health.extension.getGray999999
import com.torravel.health.extension.viewId
import com.torravel.health.other.widget.titlebar.TitleBar
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import java.util.ArrayList
import java.util.Date

/**
 * 手环睡眠历史: one stacked bar per night (deep, light, awake minutes), a week in view and the
 * rest reached by dragging, with the nightly averages of the days in view underneath. Pages of
 * pageNum days are loaded as the drag nears the oldest one, as in WristSportFragment.
 */
class WristSleepFragment : KotlinFragment<WristChartPresenter, IWristChartView>(), IWristChartView {

    override val presenter = WristChartPresenter(this)

    override val titleBar: TitleBar?
        get() = (activity as? BaseActivity)?.titleBar

    lateinit var mChart: BarChart
    lateinit var topTimeTv: TextView
    lateinit var threeTwoLineView: ThreeTwoLineTvView

    /** Oldest first, so list index i sits at x = i. */
    var dataList = ArrayList<WristHistoryDataResult.WristSweepData>()
    /**
     * Last page requested; it is raised before its data arrives, which also stops further requests
     * until the list grows.
     */
    var page = 0
    var pageNum = 30

    private lateinit var xAxisFormatter: DayAxisValueFormatter

    override fun initView(context: Context): View {
        return context.verticalLayout {
            backgroundColor = Color.WHITE
            topTimeTv = textView {
                id = viewId()
                textColor = getGray999999(context)
                textSize = 16F
            }.lparams {
                gravity = Gravity.CENTER_HORIZONTAL
                topMargin = dip(20)
            }
            mChart = BarChart(context).lparams(width = matchParent) {
                weight = 1F
                topMargin = dip(10)
            }
            // initChart runs before any data can arrive, since rendSweepHistoryView uses the
            // lateinit xAxisFormatter it creates.
            initChart()
            addView(mChart)
            threeTwoLineView = ThreeTwoLineTvView(context)
            threeTwoLineView.lparams(width = matchParent, height = wrapContent) {
                bottomMargin = dip(30)
            }
            threeTwoLineView.setStrings(arrayOf(arrayOf("0小时0分钟", "日均睡眠"), arrayOf("0小时0分钟", "日均深睡"), arrayOf("0小时0分钟", "日均浅睡")), false, true, 0xff666666.toInt())
            addView(threeTwoLineView)
            presenter.getWristSportHistoryData(page, pageNum, 1)
        }
    }

    private fun initChart() {
        mChart.description.isEnabled = false
        mChart.setNoDataText("")
        mChart.setScaleEnabled(false)
        mChart.setPinchZoom(false)
        mChart.setDrawGridBackground(false)
        mChart.setDrawValueAboveBar(false)
        mChart.setMinOffset(0f)
        mChart.axisRight.isEnabled = false
        mChart.axisLeft.setDrawGridLines(false)
        // The left axis starts at 0 so every stack stands on the baseline.
        mChart.axisLeft.setAxisMinValue(0f)
        mChart.legend.isEnabled = false
        xAxisFormatter = DayAxisValueFormatter(mChart, Date())
        val xAxis = mChart.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawGridLines(false)
        xAxis.granularity = 1f
        // Seven labels, matching the seven nights kept in view.
        xAxis.labelCount = 7
        xAxis.valueFormatter = xAxisFormatter
        // Paging needs the list to hold every full page asked for so far (e.g. pageNum 30 and page
        // 0 need 30 nights) and the left edge to be within a day of the first night's x.
        mChart.setDragListener(object : BarLineChartBase.OnDragListener {
            override fun onDrag() {
                // The oldest night is in view: ask for the next page.
                if (dataList.size >= pageNum * (page + 1) && mChart.lowestVisibleX - dayOfMonth(0) < 1f) {
                    page++
                    presenter.getWristSportHistoryData(page, pageNum, 1)
                }
                setThreeTwoLineValue()
            }
        })
    }

    override fun rendSweepHistoryView(dataList: List<WristHistoryDataResult.WristSweepData>) {
        // Each page comes oldest first (getSweepHistoryListData); older pages go in front of the nights already shown.
        this.dataList.addAll(0, dataList)
        // Checked after the merge, so an empty later page keeps the nights already shown.
        if (this.dataList.isEmpty()) {
            mChart.setNoDataText("还没有数据")
            mChart.invalidate()
            return
        }
        // Reset to the new first night so the formatter's base day matches the dayOfMonth(0) used
        // for the entries.
        xAxisFormatter.minValueDate = DateUtils.stringToDate(this.dataList[0].dayString)
        // Each stack holds deep, light and awake minutes in that order, which setColors and
        // stackLabels follow; e.g. with the first night on the 28th, index 5 sits at x = 33 and is
        // labelled five days later.
        val values = ArrayList<BarEntry>()
        this.dataList.forEachIndexed { i, d ->
            values.add(BarEntry(i.toFloat() + dayOfMonth(0), floatArrayOf(d.deepSleepTime.toFloat(), d.lightSleepTime.toFloat(), d.soberTime.toFloat())))
        }
        val set = BarDataSet(values, "")
        // Deep is the opaque theme colour, light is the theme colour at alpha 153, and awake is a
        // fixed colour.
        set.setColors(themeColor or 0xff000000.toInt(), Color.argb(153, Color.red(themeColor), Color.green(themeColor), Color.blue(themeColor)), 0xffc04299.toInt())
        set.stackLabels = arrayOf("深睡", "浅睡", "清醒")
        set.setDrawValues(false)
        val dataSets = ArrayList<IBarDataSet>()
        dataSets.add(set)
        val barData = BarData(dataSets)
        barData.barWidth = 0.5f
        mChart.data = barData
        mChart.setVisibleXRangeMaximum(7f)
        // Scrolls to the last seven x values, the newest nights, even after an older page was
        // added.
        mChart.moveViewToX(this.dataList.size - 7f + dayOfMonth(0))
        mChart.invalidate()
        setThreeTwoLineValue()
    }

    /** x values start at the first night's day of month, as DayAxisValueFormatter reads them. */
    private fun dayOfMonth(index: Int): Float = DateUtils.getDayOfMonth(DateUtils.stringToDate(dataList[index].dayString)).toFloat()

    /** Nightly averages and the date range of the nights in view; nights with no sleep are left out. */
    fun setThreeTwoLineValue() {
        if (dataList.isEmpty()) return
        val base = dayOfMonth(0)
        // Visible x minus the base day gives list indexes, rounded and clamped; e.g. base 28 with
        // a view from 30.6 to 36.4 covers nights 3 to 8.
        val from = Math.max(0, Math.round(mChart.lowestVisibleX - base))
        val to = Math.min(dataList.size - 1, Math.round(mChart.highestVisibleX - base))
        var total = 0L
        var deep = 0L
        var light = 0L
        var days = 0
        for (i in from..to) {
            val d = dataList[i]
            val night = d.deepSleepTime + d.lightSleepTime + d.soberTime
            if (night == 0L) continue
            total += night
            deep += d.deepSleepTime
            light += d.lightSleepTime
            days++
        }
        // Integer division, e.g. 1310 minutes over 3 nights gives 436; with no night counted all
        // three stay 0.
        if (days != 0) {
            total /= days
            deep /= days
            light /= days
        }
        threeTwoLineView.setStrings(arrayOf(arrayOf(hourMin(total), "日均睡眠"), arrayOf(hourMin(deep), "日均深睡"), arrayOf(hourMin(light), "日均浅睡")), false, true, 0xff666666.toInt())
        // The date range covers every night in view, counted or not.
        topTimeTv.text = DateUtils.stringToFormatString(dataList[from].dayString) + "-" + DateUtils.stringToFormatString(dataList[to].dayString)
    }

    private fun hourMin(minutes: Long): String {
        val parts = DateUtils.minTransformHourMin(minutes.toInt())
        return parts[0] + "小时" + parts[1] + "分钟"
    }

    override fun rendHistoryView(dataList: List<WristHistoryDataResult.WristSportData>) {
    }

    override fun rendHeartHistoryView(dataList: List<WristHistoryDataResult.WristHeartData>) {
    }

    override fun refreshGoal(goal: Int) {
    }
}
