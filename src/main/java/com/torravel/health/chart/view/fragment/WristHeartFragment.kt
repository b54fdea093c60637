/*
 * Shows a wearer's daily heart-rate history as a line chart that scrolls sideways, with the newest
 * day's average and resting rate printed below it. initView binds the views, styles the chart and
 * asks the presenter for page 0. Each page arrives through rendHeartHistoryView, which prepends it
 * to dataList, refreshes the two summary texts and rebuilds the chart through buildChartDataSource
 * and then setChartData. Dragging the chart updates the month label from dateArray and may request
 * the next older page. Tapping a point opens the detail screen for that day's record.
 */
package com.torravel.health.chart.view.fragment

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.DragEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.github.mikephil.charting.charts.BarLineChartBase
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.DefaultValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.torravel.health.R
import com.torravel.health.base.KotlinFragment
import com.torravel.health.base.view.activity.BaseActivity
import com.torravel.health.chart.apiresult.WristHistoryDataResult
import com.torravel.health.chart.presentation.IWristChartView
import com.torravel.health.chart.presentation.WristChartPresenter
import com.torravel.health.chart.view.activity.NewWristHeartDetailActivity
import com.torravel.health.chart.view.custom.ChartDayAxisValueFormatter
import com.torravel.health.domain.other.date.DateUtils
import com.torravel.health.domain.other.log.LogUtils
import com.torravel.health.other.ui.UIUtils
import com.torravel.health.other.umengutil.UmengUtils
import com.torravel.health.other.widget.titlebar.TitleBar
import com.torravel.health.user.model.CurUser

import java.util.Date

class WristHeartFragment : KotlinFragment<WristChartPresenter, IWristChartView>(), IWristChartView {

    override fun rendHeartHistoryView(dataList: List<WristHistoryDataResult.WristHeartData>) {
        // Fires on every page delivered, not only on the first one.
        UmengUtils.onEvent(context, "view_band_heart_chart")
        LogUtils.log("WristHeartFragment", "rendHeartHistoryView")
        // Pages accumulate here, older pages in front (each comes oldest first), and the two summary
        // texts come from the newest day loaded.
        this.dataList.addAll(0, dataList)
        if (this.dataList.isNotEmpty()) {
            // If the first page is empty, this is skipped and the zero placeholders set in
            // initView stay.
            avgHeartTv.text = getShowSpan("平均心率\n", this.dataList[this.dataList.lastIndex].aveHeartRate.toString(), "次/分")
            restHeartTv.text = getShowSpan("日静息心率\n", this.dataList[this.dataList.lastIndex].restHeartRate.toString(), "次/分")
        }
        buildChartDataSource()
    }

    /**
     * Only the number is coloured and enlarged. With the title "平均心率\n" (5 chars) and the number
     * "72", both spans cover indices 5 to 7, exclusive.
     */
    private fun getShowSpan(title: String, number: String, unit: String): SpannableString {
        val spanStr = title + number + unit
        val sp = SpannableString(spanStr)
        sp.setSpan(ForegroundColorSpan(resources.getColor(R.color.color_gray_333333)), title.length, (title + number).length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // AbsoluteSizeSpan with an int takes pixels, so the sp size is converted first.
        sp.setSpan(AbsoluteSizeSpan(UIUtils.spToPx(50f)), title.length, (title + number).length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return sp
    }


    /**
     * How many points are visible at once; buildChartDataSource resets it to the x label count
     * minus one.
     */
    var windowNum = 7
    /**
     * pageNum is the page size sent to the presenter, and page is the index of the last page
     * requested.
     */
    var pageNum = 30
    var page = 0
    override val presenter = WristChartPresenter(this)

    override val titleBar: TitleBar? get() {
        // Requires the host activity to be a BaseActivity; otherwise the cast throws.
        return (activity as BaseActivity).titleBar
    }

    /**
     * These IWristChartView callbacks belong to other charts, so this screen only logs them.
     */
    override fun rendHistoryView(dataList: List<WristHistoryDataResult.WristSportData>) {
        LogUtils.log(this.javaClass.simpleName, "rendHistoryView")
    }

    override fun rendSweepHistoryView(dataList: List<WristHistoryDataResult.WristSweepData>) {
        LogUtils.log(this.javaClass.simpleName, "rendSweepHistoryView")

    }

    override fun refreshGoal(goal: Int) {
        LogUtils.log(this.javaClass.simpleName, "refreshGoal")
    }

    lateinit var mChart: LineChart
    lateinit var dateValueTv: TextView
    lateinit var avgHeartTv: TextView
    lateinit var restHeartTv: TextView
    lateinit var firstDate: Date
    /**
     * Parallel to dataList, so x value i on the chart is the day dateArray[i].
     */
    lateinit var dateArray: Array<Date>
    /**
     * The x of each entry is its dataList index even where zero days were skipped, so taps and
     * drags can index dataList and dateArray directly.
     */
    lateinit var values: ArrayList<Entry>
    var dataList: ArrayList<WristHistoryDataResult.WristHeartData> = ArrayList()//所有数据
    var base = 0
    var curWindowMaxDate: Date? = null
    var curMaxIndex = 0;// 表示当前结束点，初始为0
    /**
     * Order matters: the views must be bound before getShowSpan and initChartStyle use them, and
     * initChartStyle must create xAxisFormatter before any data can reach buildChartDataSource.
     */
    override fun initView(context: Context): View {
        val view = LayoutInflater.from(context).inflate(R.layout.fragment_wrist_heart, null)
        dateValueTv = view.findViewById<View>(R.id.wrist_heart_date) as TextView
        avgHeartTv = view.findViewById<View>(R.id.wrist_heart_bottom_avgHeart) as TextView
        restHeartTv = view.findViewById<View>(R.id.wrist_heart_bottom_restHeart) as TextView
        mChart = view.findViewById<View>(R.id.wrist_heart_chart) as LineChart
        avgHeartTv.text = getShowSpan("平均心率\n", "0", "次/分")
        restHeartTv.text = getShowSpan("日静息心率\n", "0", "次/分")
        initChartStyle()
        presenter.getWristSportHistoryData(page, pageNum, 2)
        return view
    }

    /**
     * 根据数据构造图表数据源
     */
    fun buildChartDataSource() {
        if (dataList.size <= windowNum) {
            windowNum = dataList.size
        }
        // Also clears the chart when the current user's calcAge is under 10; CurUser.curUser must
        // not be null here.
        if (dataList.size == 0 || CurUser.curUser!!.calcAge() < 10) {
            mChart.setNoDataText("还没有数据")
            // The second call overrides the first, so the empty chart shows no text.
            mChart.setNoDataText("")
            mChart.data = null
            curWindowMaxDate = null
            mChart.invalidate()
            return
        }
        firstDate = DateUtils.stringToDate(dataList[0].dayString)
        xAxisFormatter.setTimeType(0)
        // Rebuilt on every page, because prepending an older page shifts every index.
        dateArray = Array(dataList.size) { i -> DateUtils.stringToDate(dataList[i].dayString) }
        curWindowMaxDate = dateArray.last()// 初始化为当前数据集最大时间
        dateValueTv.text = DateUtils.dateToString(curWindowMaxDate, "yyyy年MM月")
        xAxisFormatter.setDateArray(dateArray)
        val values = Array(dataList.size) { i -> dataList.get(i).aveHeartRate }
        // dataList is known to be non-empty here. For averages from 60 to 100, the hidden left
        // axis runs from about 54.5 to 110, which leaves a margin above and below the line.
        val min = values.min()!!.toFloat()
        val max = values.max()!!.toFloat()
        mChart.axisLeft.setAxisMaxValue(max * 1.1f)
        mChart.axisLeft.setAxisMinValue(min / 1.1f)
        mChart.axisLeft.removeAllLimitLines()
        mChart.setMaxVisibleValueCount(values.size + 1)
        // Seven or more days give 8 labels and a window of 7. Four days give 5 labels and a window
        // of 4, which covers them all, so dragging is turned off.
        if (values.size >= 7) {
            mChart.xAxis.labelCount = 8
        } else {
            mChart.xAxis.labelCount = values.size + 1
        }
        windowNum = mChart.xAxis.labelCount - 1
        mChart.isDragEnabled = values.size > windowNum// 只有数据大于窗宽时才允许滑动
        // The axis spans every point, half a step past both ends so no point is drawn on the border;
        // the chart shows windowNum points at a time, opening on the newest (see setChartData).
        mChart.xAxis.setAxisMinValue(-0.5f)
        // For 30 days the axis runs from -0.5 to 29.5.
        mChart.xAxis.setAxisMaxValue((dataList.size - 1) + 0.5f)
        //      将数据放入，从0到size-1
        val entries: ArrayList<Entry> = ArrayList()
        values.forEachIndexed { i, stepData ->
            if (stepData.toInt() != 0) {
                entries.add(Entry(i.toFloat(), stepData.toFloat()))
            }
        }
        this.values = entries
        setChartData()
    }


    fun setChartData() {
        // When every day is zero, this returns before touching the chart, so it keeps whatever it
        // showed before.
        if (values.size == 0) return //这里没有数据有可能是全为0
        val set1: LineDataSet?
        set1 = LineDataSet(values, "DravaNex")
        set1.setCircleColors(*intArrayOf(themeColor))
        set1.color = themeColor

        // On newer API levels the area under the line fades from transparent at the bottom to
        // solid themeColor at the top.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            val startColor = Color.argb(0, Color.red(themeColor), Color.green(themeColor),
                    Color.blue(themeColor))
            val endColor = Color.argb(255, Color.red(themeColor), Color.green(themeColor),
                    Color.blue(themeColor))

            val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, intArrayOf(startColor, endColor))

            // set the fill drawable
            set1.fillDrawable = gradientDrawable
        } else {
            set1.fillColor = Color.TRANSPARENT
            set1.fillAlpha = 0
        }
        // A space length of 0 draws the dashed line as one continuous stroke.
        set1.enableDashedLine(10f, 0f, 0f)
        set1.enableDashedHighlightLine(10f, 0f, 0f)
        set1.valueTextColor = themeColor
        set1.lineWidth = 1f
        set1.circleRadius = 3f
        set1.setDrawCircleHole(false)
        set1.valueTextSize = 9f
        set1.setDrawFilled(true)
        // Point labels show one decimal place.
        set1.valueFormatter = chartValueFormatter

        val dataSets = ArrayList<ILineDataSet>()
        dataSets.add(set1)
        val data = LineData(dataSets)
        set1.setDrawHighlightIndicators(false)// 隐藏点上十字标记
        mChart.data = data
        mChart.setVisibleXRangeMaximum(windowNum.toFloat())
        // For 30 days and a window of 7, the left edge moves to 22.5, showing points 23 to 29 with
        // the right edge at the axis maximum of 29.5. For 4 days it moves to -0.5, and the whole
        // axis shows.
        mChart.moveViewToX((dataList.size - 1) - windowNum + 0.5f)// 初始显示窗口
        mChart.invalidate()
    }

    lateinit var xAxisFormatter: ChartDayAxisValueFormatter
    var chartValueFormatter = DefaultValueFormatter(1)
    fun initChartStyle() {
        mChart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry?, h: Highlight?) {
                // The entry's x is its dataList index, so it selects that day's record.
                val index = e!!.x.toInt()
                startActivity(NewWristHeartDetailActivity.getCallIntent(ctx, dataList[index]))
            }

            override fun onNothingSelected() {}
        })
        mChart.setDrawGridBackground(false)
        mChart.description.isEnabled = false
        mChart.setNoDataText("还没有数据")
        mChart.setNoDataText("")
        mChart.setTouchEnabled(true)
        // enable scaling and dragging
        mChart.isDragEnabled = true
        mChart.setScaleEnabled(false)
        mChart.setPinchZoom(true)// 若false，则x与y轴可以单独缩放
        mChart.setMinOffset(0f)// 去除空白
        mChart.setLogEnabled(false)// 性能相关

        mChart.setDragListener(object : BarLineChartBase.OnDragListener {
            override fun onDrag() {
                // toInt truncates toward zero, so a left edge of -0.3 still maps to index 0.
                val xMin = mChart.lowestVisibleX
                dateValueTv.text = DateUtils.dateToString(dateArray[xMin.toInt()], "yyyy年MM月")
                val xMax = mChart.highestVisibleX
                curMaxIndex = xMax.toInt()
                // A fractional right edge rounds up: 28.7 gives 28, then 29.
                if (xMax > curMaxIndex) {
                    curMaxIndex++// 该处窗宽右移
                }
                // The oldest loaded point is in view: ask for the next page.
                if (mChart.lowestVisibleX < 1f && dataList.size >= pageNum * (page + 1)) {
                    presenter.getWristSportHistoryData(++page, pageNum, 2)
                }
            }

        })
        //      x轴自定义
        xAxisFormatter = ChartDayAxisValueFormatter(context, mChart, 0)//最后一个参数表示时间类型单位
        val xAxis = mChart.xAxis
        xAxis.enableGridDashedLine(10f, 10f, 0f)// 虚线背景
        xAxis.position = XAxis.XAxisPosition.BOTTOM// x坐标在底部
        // Only a starting value; buildChartDataSource sets the count from the data size.
        mChart.xAxis.labelCount = 8
        xAxis.setYOffset(5f)
        xAxis.xOffset = 20f
        // The literal is a Long in Kotlin, so it is converted to an Int ARGB colour.
        xAxis.textColor = 0xFF999999.toInt()// 颜色透明度
        xAxis.valueFormatter = xAxisFormatter// 自定义坐标点文字格式
        val leftAxis = mChart.axisLeft
        leftAxis.removeAllLimitLines()
        leftAxis.enableGridDashedLine(10f, 10f, 0f)
        leftAxis.setDrawZeroLine(false)
        // Hidden, but buildChartDataSource still sets its min and max, and those control the
        // line's vertical scale.
        leftAxis.setEnabled(false)
        leftAxis.setDrawLimitLinesBehindData(true)
        val rightAxis = mChart.axisRight
        rightAxis.setEnabled(false)

        mChart.setDragDecelerationEnabled(true)

        val l = mChart.legend
        l.form = Legend.LegendForm.LINE
        mChart.invalidate()
    }
}
