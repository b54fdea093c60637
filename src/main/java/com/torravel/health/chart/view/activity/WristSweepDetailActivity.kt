/*
 * Shows one day's wrist sleep record as a minute-by-minute bar chart, with totals for deep, light
 * and awake sleep. initView builds the layout from the sweep data passed in the intent, and
 * initData asks the presenter for that day's segments. The presenter answers through
 * rendDetailView, which splits the segments into contiguous runs in departList; setChartData and
 * setSweepData then draw the chart and totals from the shared list and departList. The arrow
 * buttons move currentDateString by one day and call resetView, which clears the screen and
 * requests again. SLEEP_VALUE, LIGHT_VALUE and SOBER_VALUE must be set in initData before any
 * response is rendered.
 */
package com.torravel.health.chart.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.RectF
import android.util.Log
import android.view.Gravity
import android.widget.TextView

import com.github.mikephil.charting.charts.BarChart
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
import com.torravel.health.R
import com.torravel.health.base.KotlinActivityWithPresenter
import com.torravel.health.chart.apiresult.WristHistoryDataResult
import com.torravel.health.chart.apiresult.WristPeyDayDetailResult
import com.torravel.health.chart.presentation.WristSweepDetailPresenter
import com.torravel.health.chart.presentation.WristSweepDetailView
import com.torravel.health.chart.view.custom.SweepDetailAxisValueFormatter
import com.torravel.health.chart.view.custom.XYMarkerView
import com.torravel.health.chart.view.widget.ThreeTwoLineTvView
import com.torravel.health.domain.other.date.DateUtils
import com.torravel.health.extension.viewId
import com.torravel.health.other.image.ImageUtils
import com.torravel.health.other.umengutil.UmengUtils

import java.util.ArrayList

import org.jetbrains.anko.alignParentEnd
import org.jetbrains.anko.alignParentStart
import org.jetbrains.anko.centerHorizontally
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.onClick
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class WristSweepDetailActivity : KotlinActivityWithPresenter<WristSweepDetailPresenter, WristSweepDetailView>(), WristSweepDetailView {
    lateinit var mChart: BarChart
    lateinit var averageSweepTimeTv: TextView
    lateinit var topTimeTv: TextView
    lateinit var threeTwoLineView: ThreeTwoLineTvView

    /**
     * Required extra: getParcelableExtra returns a platform type here, so a missing
     * KEY_GET_SWEEP_DATA fails when it is assigned to this non-null lateinit.
     */
    lateinit var sweepData: WristHistoryDataResult.WristSweepData
    override val presenter = WristSweepDetailPresenter(this)
    /**
     * The day on screen, in the string form DateUtils parses; the arrows and every request use
     * this value.
     */
    lateinit var currentDateString: String
    var list = ArrayList<WristPeyDayDetailResult.WristPeyDayDetailData>()
    /**
     * Runs of back-to-back segments, where each segment starts exactly at the previous one's
     * endTime; rebuilt on each non-empty response.
     */
    var departList = ArrayList<MutableList<WristPeyDayDetailResult.WristPeyDayDetailData>>()

    /**
     * Pixel levels that stand for deep, light and awake sleep; they stay 0 until initData sets
     * them. getValueColor matches bar values against them exactly, so the three must stay
     * distinct.
     */
    var SLEEP_VALUE = 0
    var LIGHT_VALUE = 0
    var SOBER_VALUE = 0

    override fun initView() {
        sweepData = intent.getParcelableExtra(KEY_GET_SWEEP_DATA)
        currentDateString = sweepData.dayString

        verticalLayout {
            titleBar {
                setCaptionText("睡眠详情")
                initThemeColor(themeColor)
                setRightIvResId(R.drawable.wrist_question)
                setRightClickAction { startActivity(Intent(this@WristSweepDetailActivity, WristExplainActivity::class.java)) }
            }
            relativeLayout {
                textView {
                    id = viewId()
                    textColor = 0xff666666.toInt()
                    textSize = 16f
                    text = DateUtils.stringToFormatString(currentDateString)
                }.lparams { centerHorizontally() }.apply {
                    topTimeTv = this
                }
                imageView {
                    id = viewId()
                    setImageBitmap(ImageUtils.replaceColorPix(themeColor, BitmapFactory.decodeResource(resources, R.drawable.left_arrow)))
                    gravity = Gravity.CENTER
                    onClick {
                        // Steps back one day, then resetView re-requests; the next arrow does the
                        // same with +1.
                        currentDateString = DateUtils.dateToString(DateUtils.getDifferDay(DateUtils.stringToDate(currentDateString), -1))
                        resetView()
                    }
                }.lparams(dip(25), dip(25)) {
                    marginStart = dip(45)
                    alignParentStart()
                }
                imageView {
                    id = viewId()
                    setImageBitmap(ImageUtils.replaceColorPix(themeColor, BitmapFactory.decodeResource(resources, R.drawable.right_arrow)))
                    gravity = Gravity.CENTER
                    onClick {
                        currentDateString = DateUtils.dateToString(DateUtils.getDifferDay(DateUtils.stringToDate(currentDateString), 1))
                        resetView()
                    }
                }.lparams(dip(25), dip(25)) {
                    marginEnd = dip(45)
                    alignParentEnd()
                }
            }.lparams(matchParent) {
                topMargin = dip(20)
            }

            // Built and configured with initChart before addView so that the chart is ready when
            // it is first laid out.
            mChart = BarChart(context).lparams(matchParent) {
                weight = 1.0f
            }
            initChart()
            addView(mChart)

            //全天睡眠信息
            averageSweepTimeTv = textView {
                id = viewId()
                textColor = 0xff666666.toInt()
                textSize = 17f
                text = "全天睡眠 0小时0分"
            }.lparams {
                topMargin = dip(10)
                gravity = Gravity.CENTER_HORIZONTAL
            }

            threeTwoLineView = ThreeTwoLineTvView(context).lparams(matchParent, wrapContent) {
                bottomMargin = dip(30)
                topMargin = dip(5)
                gravity = 0
            }
            threeTwoLineView.isColorViewVisible = true
            threeTwoLineView.viewColor = themeColor
            addView(threeTwoLineView)
            threeTwoLineView.setStrings(arrayOf(
                    arrayOf("0小时", "0分", "深睡"),
                    arrayOf("0小时", "0分", "浅睡"),
                    arrayOf("0小时", "0分", "清醒"))
                    , true, true, 0xff666666.toInt())
        }
    }

    /**
     * Puts the placeholder texts back and drops the old chart data before initData fetches the new
     * day, so nothing from the previous day stays on screen if the request returns empty.
     */
    fun resetView() {
        topTimeTv.text = DateUtils.stringToFormatString(currentDateString)
        mChart.data = null
        mChart.invalidate()
        averageSweepTimeTv.text = "全天睡眠 0小时0分"
        threeTwoLineView.setStrings(arrayOf(
                arrayOf("0小时", "0分", "深睡"),
                arrayOf("0小时", "0分", "浅睡"),
                arrayOf("0小时", "0分", "清醒"))
                , true, true, 0xff666666.toInt())
        initData()
    }


    /**
     * Reused for every selection, so getBarBounds writes into it without allocating a new RectF
     * each time.
     */
    var mOnValueSelectedRectF = RectF()

    /**
     * Turns off zoom, drag, grid, axes and legend, leaving a fixed strip of bars; the empty
     * no-data text keeps the chart blank until data or an explicit message arrives.
     */
    fun initChart() {
        mChart.description.isEnabled = false
        mChart.setMaxVisibleValueCount(60)
        mChart.setPinchZoom(false)
        mChart.setDrawBarShadow(false)
        mChart.setDrawGridBackground(false)
        mChart.setScaleEnabled(false)
        mChart.isDragEnabled = false
        mChart.setNoDataText("")

        val xAxis = mChart.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawGridLines(false)

        val leftAxis = mChart.axisLeft
        leftAxis.axisMinimum = 0f
        leftAxis.axisMaximum = dip(260).toFloat()

        mChart.axisLeft.isEnabled = false
        mChart.axisRight.isEnabled = false

        val l = mChart.legend
        l.isEnabled = false

        mChart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry?, h: Highlight?) {
                // Skips null entries and zero-height bars; position comes from the library's
                // MPPointF pool and is given back with recycleInstance.
                e ?: return
                if (e.y == 0f) return
                val position = mChart.getPosition(e, YAxis.AxisDependency.LEFT)
                mChart.getBarBounds(e as BarEntry, mOnValueSelectedRectF)
                Log.i("p0", e.x.toString())
                MPPointF.recycleInstance(position)
            }

            override fun onNothingSelected() {
            }
        })

    }


    override fun initData() {
        // Converts the levels to pixels with dip, so they scale with screen density; deep is
        // highest, then light, then awake.
        SLEEP_VALUE = dip(260)
        LIGHT_VALUE = dip(195)
        SOBER_VALUE = dip(130)
        // 友盟统计
        UmengUtils.onEvent(this, "view_band_sleep_chart_detail")
        presenter.getSweepDetailData("sleep", currentDateString)
    }

    /**
     * An empty result only sets a message for the window from 18:00 on the previous day to 18:00
     * on this day; the earlier list, departList and chart data are left as they are.
     */
    override fun rendDetailView(list: ArrayList<WristPeyDayDetailResult.WristPeyDayDetailData>) {
        if (list.size <= 0) {
            var date = DateUtils.stringToDate(currentDateString)
            mChart.setNoDataText(DateUtils.dateToString(DateUtils.getDifferDay(date, -1), "MM月dd日") +
                    "18点到${DateUtils.dateToString(date, "yyyy年MM月dd日")}18点" +
                    "之间没有睡眠数据")
            mChart.invalidate()
            return
        }
        //清零操作
        if (this.list.size > 0) {
            this.list.clear()
        }
        if (departList.size > 0) {
            departList.clear()
        }
        this.list = list

        var currentList = ArrayList<WristPeyDayDetailResult.WristPeyDayDetailData>()
        currentList.add(list[0])
        // Compares neighbours pairwise: 22:00-22:30, 22:30-23:00 and 23:10-23:40 give two runs,
        // [first two] and [third], since 23:00 differs from 23:10.
        for (i in 0..(list.lastIndex - 1)) {
            if (list[i + 1].startTime.equals(list[i].endTime)) {
                currentList.add(list[i + 1])
            } else {
                departList.add(currentList)
                currentList = ArrayList<WristPeyDayDetailResult.WristPeyDayDetailData>()
                currentList.add(list[i + 1])
            }
        }

        // Adds the last open run, which the loop never adds; a single segment gives one run.
        departList.add(currentList)

        var markView = SweepDetailAxisValueFormatter(mChart, departList)
        mChart.setMarkerView(XYMarkerView(this@WristSweepDetailActivity, markView))
        mChart.setDrawMarkerViews(true)
        setChartData()
        setSweepData()

    }

    /**
     * Each minute total uses getMinuteRange; a recordType other than deep, light or sober still
     * counts toward sumTime but toward none of the three parts.
     */
    private fun setSweepData() {
        var sumTime = 0
        var deepTime = 0
        var lightTime = 0
        var soberTime = 0
        for (i in list.indices) {
            sumTime += getMinuteRange(list[i].startTime, list[i].endTime)
            when (list[i].recordType) {
            //深睡
                "deep" -> {
                    deepTime += getMinuteRange(list[i].startTime, list[i].endTime)
                }
            //浅睡
                "light" -> {
                    lightTime += getMinuteRange(list[i].startTime, list[i].endTime)
                }
            //清醒
                "sober" -> {
                    soberTime += getMinuteRange(list[i].startTime, list[i].endTime)
                }
            }
        }
        // minTransformToStr2 is read as an array whose first two items are the hour and minute
        // texts, matching the placeholder rows.
        averageSweepTimeTv.text = "全天睡眠" + DateUtils.minTransformToStr(sumTime)
        val deepString = DateUtils.minTransformToStr2(deepTime)
        val lightString = DateUtils.minTransformToStr2(lightTime)
        val soberString = DateUtils.minTransformToStr2(soberTime)
        val strings = arrayOf(
                arrayOf(deepString[0], deepString[1], "深睡"),
                arrayOf(lightString[0], lightString[1], "浅睡"),
                arrayOf(soberString[0], soberString[1], "清醒"))
        threeTwoLineView.setStrings(strings, true, true, 0xff666666.toInt())
    }

    private fun getMinute(string: String): Long {
        var date = DateUtils.stringToDate(string, "yyyy-MM-dd HH:mm:ss")
        return date.time
    }

    //计算时间差(分)
    private fun getMinuteRange(startStr: String, endStr: String): Int {
        var range = (getMinute(endStr) - getMinute(startStr)) / 60000
        return range.toInt()
    }

    /**
     * Unknown types fall back to 100, which getValueColor only colours if 100 happens to equal one
     * of the pixel levels.
     */
    private fun getYAxisValue(type: String): Int {
        when (type) {
            "deep" -> return SLEEP_VALUE
            "light" -> return LIGHT_VALUE
            "sober" -> return SOBER_VALUE
            else -> return 100
        }
    }

    /**
     * Deep uses themeColor with its alpha forced to full; light uses alpha 153 and awake uses
     * alpha 77 of 255. Any other value, including the 0 in gap minutes, gives colour 0, which is
     * fully transparent.
     */
    private fun getValueColor(value: Float): Int {
        when (value.toInt()) {
            SLEEP_VALUE -> return 0xff000000.toInt() or themeColor
            LIGHT_VALUE -> return Color.argb(153, Color.red(themeColor),
                    Color.green(themeColor),
                    Color.blue(themeColor))
            SOBER_VALUE -> return Color.argb(77, Color.red(themeColor),
                    Color.green(themeColor),
                    Color.blue(themeColor))
            else -> return 0
        }
    }


    /**
     * One bar stands for one minute, and runs are joined by 10 empty bars. In the example above
     * count = 60 + 30 + 10 = 100: bars 0-59, a gap of 60-69, then bars 70-99.
     */
    private fun setChartData() {
        var count = 0 //总时间(分)
        for (i in departList.indices) {
            count += getMinuteRange(departList[i][0].startTime, departList[i][departList[i].lastIndex].endTime)
            if (i > 0) count += 10
        }
        val xVals = arrayOf(
                DateUtils.stringToHourMinString(list[0].startTime).toString(),
                DateUtils.stringToHourMinString(list[list.lastIndex].endTime).toString())
        mChart.setMaxVisibleValueCount(count)
        val leftAxis = mChart.axisLeft
        leftAxis.axisMinimum = 0f
        // The bars all have height SOBER_VALUE, so they sit below this maximum; only their colour
        // shows the sleep type.
        leftAxis.axisMaximum = LIGHT_VALUE.toFloat()
        mChart.xAxis.setLabelCount(2, true)
        val values = FloatArray(count)
        var lastTime = 0
        for (j in departList.indices) {
            if (j >= 1) {
                // Group j's bars start at lastTime, which adds the previous group's length plus
                // the 10-minute spacer to that group's start.
                lastTime += getMinuteRange(departList[j - 1][0].startTime, departList[j - 1][departList[j - 1].lastIndex].endTime) + 10
            }
            // Loops over the minutes of run j from its start offset lastTime; the bars in the
            // 10-minute gap are never written and stay 0.
            for (i in lastTime..lastTime + getMinuteRange(departList[j][0].startTime, departList[j][departList[j].lastIndex].endTime) - 1) {
                for (k in 0..departList[j].lastIndex) {
                    // Both ends are inclusive, so a boundary minute matches two segments; break
                    // gives it to the earlier one. Minute 30 of 22:00-22:30, 22:30-23:00 takes the
                    // first segment's type.
                    if (i >= lastTime + getMinuteRange(departList[j][0].startTime, departList[j][k].startTime) && i <= lastTime + getMinuteRange(departList[j][0].startTime, departList[j][k].endTime)) {
                        values[i] = getYAxisValue(departList[j][k].recordType).toFloat()
                        break
                    }
                }

            }
        }
        var colors = ArrayList<Int>()
        // One colour per bar, in bar order, since BarDataSet applies setColors by index.
        for (item in values.indices) {
            colors.add(getValueColor(values[item]))
        }


        var yVals1 = ArrayList<BarEntry>()

        for (i in 0..count - 1) {
            // Every bar gets the same height; values only chooses the colours.
            val `val` = SOBER_VALUE.toFloat()

            yVals1.add(BarEntry(i.toFloat(), `val`))
        }


        val set1: BarDataSet
        set1 = BarDataSet(yVals1, "")
        set1.setColors(colors)
        set1.setDrawValues(false)

        val dataSets = ArrayList<IBarDataSet>()
        dataSets.add(set1)

        val data = BarData(dataSets)
        mChart.data = data
        // Fits the x range to the bar widths so the first and last bars are not cut off at the
        // edges.
        mChart.setFitBars(true)
        mChart.invalidate()

    }

    companion object {
        const val KEY_GET_SWEEP_DATA = "key_get_sweep_data"

        /**
         * Puts sweepData under the key that initView reads; start this activity with this intent,
         * or initView finds no extra.
         */
        fun getCallIntent(context: Context, sweepData: WristHistoryDataResult.WristSweepData): Intent {
            val intent = Intent(context, WristSweepDetailActivity::class.java)
            intent.putExtra(KEY_GET_SWEEP_DATA, sweepData)
            return intent
        }
    }
}
