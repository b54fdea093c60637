/*
 * Shows per-day sleep records as stacked bars of awake, shallow and deep minutes, with a date
 * range above the chart and daily averages below it. createView builds the views, configures the
 * chart through initChart and then asks WristHistoryPresenter for the first page of pageSize
 * records. The presenter answers through showSweepHistory, which appends to dataList and rebuilds
 * every bar from the whole list, placing record i at x = startDay + i. Dragging recomputes
 * lastDayIndex, may request the next page and refreshes the summary. The value-selected listener
 * opens WristSweepDelDefActivity for the record found by subtracting startDay.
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
import com.torravel.health.base.BasePresenter
import com.torravel.health.base.BaseFragment
import com.torravel.health.base.view.activity.BaseActivity
import com.torravel.health.chart.apiresult.WristHistoryDataResult
import com.torravel.health.chart.wrist.WristHistoryPresenter
import com.torravel.health.chart.wrist.WristHistoryView
import com.torravel.health.chart.view.activity.WristSweepDelDefActivity
import com.torravel.health.chart.view.formatter.SleepMarkerView
import com.torravel.health.chart.view.formatter.SleepMinuteFormatter
import com.torravel.health.chart.view.formatter.XAxisDateFormatter
import com.torravel.health.chart.view.widget.ThreeTwoLineTvView
import com.torravel.health.di.CommonUtils
import com.torravel.health.di.StyleHelpers
import com.torravel.health.domain.other.date.DateUtils
import com.torravel.health.domain.ble.BleLogger
import com.torravel.health.other.analytics.EventLogger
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
 * Acts as the WristHistoryView the presenter reports to; only showSweepHistory does real work,
 * while the sport and heart callbacks are empty or only log.
 */
class WristSweepFragment : BaseFragment(), WristHistoryView {

    lateinit var topTimeTv: TextView
    lateinit var mChart: BarChart
    /**
     * Day index, from DateUtils.getDayIndex, of dataList[0]; every bar's x value and every lookup
     * into dataList is measured from it.
     */
    var startDay: Int = 0
    lateinit var averageSweepTimeTv: TextView
    /**
     * Starts at 0; onDrag increments it before each further request, so later requests ask for 1,
     * 2 and so on.
     */
    var pageIndex = 0//页码
    var chartRect = RectF()
    /**
     * Number of records asked for in every getWristHistory call, alongside pageIndex.
     */
    var pageSize = 30//页码对应的数据个数

    lateinit var xAxisFormatter: XAxisDateFormatter

    /**
     * Day index that updateSleepSummary takes as the right end of its averaging window; set in
     * showSweepHistory and recomputed on every drag.
     */
    var lastDayIndex: Int = 0

    lateinit var threeTwoLineView: ThreeTwoLineTvView
    /**
     * Holds every record received so far; showSweepHistory only appends, so the list grows with
     * each page and is never cleared here.
     */
    var dataList = ArrayList<WristHistoryDataResult.SweepData>()


    /**
     * Built with this fragment as its view, so results come back through the WristHistoryView
     * callbacks below.
     */
    private val presenter: WristHistoryPresenter = WristHistoryPresenter(this)

    override fun getBasePresenter(): BasePresenter? {
        return presenter
    }

    override fun getTitleBar2(): TitleBar? {
        // Requires the host activity to be a BaseActivity; any other host makes this cast throw
        // ClassCastException.
        return (activity as BaseActivity).titleBar2
    }

    override fun getContext2(): Context {
        return getCtx()
    }

    fun getPresenter(): WristHistoryPresenter {
        return presenter
    }

    override fun createView(ctx: Context): View {
        return with(ctx) {

            verticalLayout {
                backgroundColor = Color.WHITE

                textView {
                    id = CommonUtils.generateViewId()
                    textColor = StyleHelpers.textColorMidAlt(ctx)
                    textSize = 16f
                    // updateSleepSummary overwrites this text once records have arrived.
                    text = "2016年7月1日-2016年7月7日"
                }.lparams {

                    topMargin = dip(20)
                    gravity = Gravity.CENTER_HORIZONTAL
                }.apply {
                    topTimeTv = this
                }


                // initChart must run before the chart is added and before any data arrives,
                // because it also creates xAxisFormatter, a lateinit field that showSweepHistory
                // uses.
                mChart = BarChart(ctx).lparams(width = matchParent) {
                    weight = 1f
                    topMargin = dip(10)
                }

                initChart()
                addView(mChart)


                textView {
                    id = CommonUtils.generateViewId()
                    textColor = 0xFF666666.toInt()
                    textSize = 16f
                    text = "日均睡眠 0小时0分"
                }.lparams {
                    gravity = Gravity.CENTER_HORIZONTAL
                }.apply {
                    averageSweepTimeTv = this
                }

                threeTwoLineView = ThreeTwoLineTvView(ctx).apply {
                    lparams(
                        width = matchParent,
                        height = wrapContent,
                        init = {
                            bottomMargin = dip(30)

                            topMargin = dip(5)
                            gravity = Gravity.NO_GRAVITY
                        })
                    setColorViewVisible(true)
                    setViewColor(themeColor())
                }
                addView(threeTwoLineView)

                // Shows zero averages for deep, shallow and awake sleep until updateSleepSummary
                // binds real values in the same row order.
                threeTwoLineView.bind(
                    arrayOf(
                        arrayOf("0小时", "0分", "日均深睡"),
                        arrayOf("0小时", "0分", "日均浅睡"),
                        arrayOf("0小时", "0分", "日均清醒")
                    ), isSupportHour = true, isSecond = true,
                    color = 0xFF666666.toInt()
                )

                // Requested last, after every lateinit view above is assigned, because the reply
                // lands in showSweepHistory, which writes to topTimeTv, mChart and
                // threeTwoLineView.
                presenter.getWristHistory(pageIndex, pageSize, 1)


            }
        }


    }


    /**
     * Only configures mChart's listeners, axes, legend and marker; bars are supplied later by
     * setChartData.
     */
    fun initChart() {

        mChart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun a(e: Entry?, highlight: Highlight?) {
                if (e != null) {
                    val rect = chartRect
                    mChart.a(e as BarEntry, rect)
                    MPPointF.a(mChart.a(e, YAxis.AxisDependency.LEFT))
                    //点击之后跳到报告页
                    val dataIndex = e.i().toInt() - startDay

                    // The value from e.i() minus startDay is used as the position in dataList,
                    // matching how showSweepHistory placed record i at startDay + i; with startDay
                    // 100, a value of 104 opens dataList[4].
                    context.startActivity(
                        WristSweepDelDefActivity.Launcher.createIntent(
                            context,
                            dataList[dataIndex]
                        )
                    )
                }
            }

            // Left empty, so this listener callback does nothing.
            override fun a() {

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
        //marker处理
        mChart.setDrawMarkerViews(false)


        mChart.setmIsDrawValue(false)

        //拖动时更新最右侧的日期，需要时加载下一页
        mChart.setDragListener(object : BarLineChartBase.OnDragListener {
            override fun onDrag() {
                // The integer part of xAxis.t() is taken first, then raised by one when t exceeds
                // it by more than 1 - barData.a() / 2; if barData.a() returns 0.5 the threshold is
                // 0.75, so t = 129.8 gives 130 and t = 129.6 gives 129.
                val t = mChart.xAxis.t()
                lastDayIndex = t.toInt()
                if (t > lastDayIndex + (1 - mChart.barData.a() / 2)) {
                    lastDayIndex += 1
                }
                // Asks for the next page once lastDayIndex - xAxis.w - 1 reaches startDay or
                // below; pageIndex is incremented before the call, so the first such drag requests
                // page 1, and each drag that still meets the test sends another request.
                if (lastDayIndex - mChart.xAxis.w - 1 <= startDay) {
                    presenter.getWristHistory(++pageIndex, pageSize, 1)
                }

                // Runs on every drag event, so the range text and averages follow the chart as it
                // moves.
                updateSleepSummary()
            }

        })

        // Created with the current date; showSweepHistory later calls updateStartDate with the
        // date of dataList[0].
        xAxisFormatter = XAxisDateFormatter(mChart, Date())

        val xAxis = mChart.xAxis
        xAxis.a(XAxis.XAxisPosition.BOTTOM)
        xAxis.a(false)
        xAxis.a(1f)
        xAxis.a(6)
        xAxis.a(xAxisFormatter)

        val limitLine = LimitLine(60f, "1W")
        limitLine.a(1f)
        limitLine.a(10f, 5f, 0f)
        limitLine.a(LimitLine.LimitLabelPosition.RIGHT_TOP)
        limitLine.f(16f)
        limitLine.c(0xFF0FBFEF.toInt())
        limitLine.a(0xFF0FBFEF.toInt())
        // One formatter instance is shared by both y axes.
        val formatter = SleepMinuteFormatter()


        val leftAxis = mChart.axisLeft

        leftAxis.a(6, false)
        leftAxis.a(formatter)
        leftAxis.a(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
        leftAxis.g(15f)
        leftAxis.b(0f)
        // The argument is 24 * 60 = 1440; the charted values are minute counts, as
        // updateSleepSummary formats them with DateUtils.formatMinutes and splitMinutes.
        leftAxis.c(24 * 60f)

        leftAxis.e(false)

        leftAxis.c(false)

        val rightAxis = mChart.axisRight
        rightAxis.a(false)
        rightAxis.a(6, false)
        rightAxis.a(formatter)
        rightAxis.g(15f)
        rightAxis.b(0f)
        rightAxis.c(false)

        val l = mChart.legend
        l.a(Legend.LegendPosition.BELOW_CHART_LEFT)
        l.a(Legend.LegendForm.SQUARE)
        l.a(9f)
        l.f(11f)
        l.b(4f)

        mChart.setMarkerView(SleepMarkerView(context, xAxisFormatter))
    }

    /**
     * Every array must have at least xaxis.size elements; index i of each becomes one bar at
     * xaxis[i].
     */
    private fun setChartData(
        xaxis: Array<Float>,
        deepSleep: Array<Long>,
        shallowSleep: Array<Long>,
        wakeUp: Array<Long>
    ) {


        val values = ArrayList<BarEntry>()
        for (i in xaxis.indices) {

            // Each bar's stack lists awake first, then shallow, then deep, and the three colors
            // below follow that same order.
            values.add(
                BarEntry(
                    xaxis[i], floatArrayOf(
                        wakeUp[i].toFloat(),
                        shallowSleep[i].toFloat(),
                        deepSleep[i].toFloat()
                    )
                )
            )
        }


        val dataSet = BarDataSet(values, "")
        val barDataSets = ArrayList<IBarDataSet>()

        dataSet.a(arrayOf("Stack 1", "Stack 2", "Stack 3"))
        // Each color keeps the RGB of themeColor with alpha 77, 153 and 255, about 30%, 60% and
        // fully opaque; OR-ing with 0xff000000 forces the last alpha to 255 whatever themeColor
        // returns.
        val colors = intArrayOf(
            Color.argb(
                77,
                Color.red(themeColor()),
                Color.green(themeColor()),
                Color.blue(themeColor())
            ),
            Color.argb(
                153,
                Color.red(themeColor()),
                Color.green(themeColor()),
                Color.blue(themeColor())
            ),
            themeColor() or 0xff000000.toInt()
        )
        dataSet.a(*colors)
        dataSet.c(Color.rgb(61, 165, 255))
        dataSet.a(10f)
        dataSet.a(YAxis.AxisDependency.LEFT)

        barDataSets.add(dataSet)

        val data = BarData(barDataSets)
        data.b(10f)
        data.a(0.5f)

        mChart.data = data
        mChart.invalidate()
    }

    override fun showSweepHistory(dataList: List<WristHistoryDataResult.SweepData>) {
        EventLogger.log(context, "view_band_sleep_chart")
        // Appends before rebuilding, so each page adds to what is already shown and the chart is
        // redrawn from the full list.
        this.dataList.addAll(dataList)
        //推出没数据提示
        if (this.dataList.size == 0) {
            mChart.setNoDataText("还没有数据")
        } else {
            startDay =
                DateUtils.getDayIndex(DateUtils.parseDate(this.dataList[0].date))
            // Dragging is allowed only past 7 records, so a list of 7 or fewer never triggers
            // onDrag's next-page request.
            mChart.setDragEnabled(this.dataList.size > 7) // 加载更多历史数据
            // Treats the records as consecutive days: record i is placed at startDay + i whatever
            // its own date field holds.
            val xaxis = Array(this.dataList.size, { 0f })
            for (i in xaxis.indices) {
                xaxis[i] = (startDay + i).toFloat()
            }
            val deepSleep =
                Array<Long>(this.dataList.size, { 0 })
            for (i in deepSleep.indices) {
                deepSleep[i] = this.dataList[i].deepSleep
            }
            val shallowSleep = Array<Long>(
                this.dataList.size,
                { 0 })
            for (i in shallowSleep.indices) {
                shallowSleep[i] = this.dataList[i].shallowSleep
            }
            val wakeUp =
                Array<Long>(this.dataList.size, { 0 })
            for (i in wakeUp.indices) {
                wakeUp[i] = this.dataList[i].awakeTime
            }

            xAxisFormatter.updateStartDate(DateUtils.parseDate(this.dataList[0].date))
            // At least 7 slots: 3 records still give lastDayIndex startDay + 6, which
            // updateSleepSummary clamps back to index 2; 30 records with startDay 100 give
            // lastDayIndex 129.
            val visibleCount = if (this.dataList.size < 7) 7 else this.dataList.size
            val firstCalendar =
                DateUtils.parseDate(this.dataList[0].date)

            //设置图表的x轴的开始位置
            lastDayIndex = (startDay + visibleCount) - 1
            // With startDay 100 and visibleCount 30 the first two arguments are 129.5 and 99.5,
            // half a day beyond the outer bars on each side.
            mChart.xAxis.b(
                (((startDay + visibleCount) - 1) + .5).toFloat(),
                (startDay - .5).toFloat(),
                7f
            );
            mChart.xAxis.b(
                lastDayIndex - mChart.xAxis.w + 0.5f
            )


            //设定最右边的X坐标
            mChart.xAxis.c((((startDay + visibleCount) - 1) + .5).toFloat())
            // Data is set after the axis calls, and the summary runs last so it reads the
            // lastDayIndex set above.
            setChartData(xaxis, deepSleep, shallowSleep, wakeUp)
            updateSleepSummary()


        }
    }

    /**
     * Averages records whose day index lies from lastDayIndex - xAxis.w + 1 through lastDayIndex,
     * clamped to dataList's bounds, then writes the averages and the date range into the text
     * views.
     */
    fun updateSleepSummary() {
        //计算均摊睡眠时间
        var dayCount = 0
        var avagerageSweepTime: Long = 0
        var deepSweep: Long = 0
        var shallowSweep: Long = 0
        var wakeUpSweep: Long = 0
        val lastDayIndexLocation = lastDayIndex
        // toInt truncates, so 7.9 counts as 7; with 7, lastDayIndex 129 and startDay 100 the
        // window starts at 123 and covers indices 23 through 29.
        val visibleCountWidth = mChart.xAxis.w.toInt()
        val firstDayIndexLocation = lastDayIndex - visibleCountWidth + 1
        for (i in (firstDayIndexLocation - startDay).coerceAtLeast(0)..(lastDayIndexLocation - startDay).coerceAtMost(dataList.size - 1)) {
            // Records with a sleepTime of 0 are left out of both the sums and dayCount, so they do
            // not pull the averages down.
            if (dataList[i].sleepTime != 0L) {
                dayCount++
                avagerageSweepTime += dataList[i].sleepTime
                deepSweep += dataList[i].deepSleep
                shallowSweep += dataList[i].shallowSleep
                wakeUpSweep += dataList[i].awakeTime
            }
        }

        // Guards the division, so with no counted record every average stays 0; the division
        // truncates, e.g. 1000 minutes over 3 days gives 333.
        if (dayCount != 0) {
            avagerageSweepTime /= dayCount
            deepSweep /= dayCount
            shallowSweep /= dayCount
            wakeUpSweep /= dayCount
        }

        averageSweepTimeTv.text =
            "日均睡眠${DateUtils.formatMinutes(avagerageSweepTime.toInt())}"
        // splitMinutes results are read as hours at index 0 and minutes at index 1, the same order
        // as the zero rows bound in createView.
        val deepSleepData = DateUtils.splitMinutes(deepSweep.toInt())
        val deepSleepDataByHString = deepSleepData[0]
        val deepSleepDataByMString = deepSleepData[1]
        val shallowSleepData = DateUtils.splitMinutes(shallowSweep.toInt())
        val shallowSleepDataByHString = shallowSleepData[0]
        val shallowSleepDataByMString = shallowSleepData[1]
        val wakeUpSleepTimeData = DateUtils.splitMinutes(wakeUpSweep.toInt())
        val wakeupSleepTimeDataByHString = wakeUpSleepTimeData[0]
        val wakeupSleepTimeDataByMString = wakeUpSleepTimeData[1]

        val allSourceData = arrayOf(
            arrayOf(deepSleepDataByHString, deepSleepDataByMString, "日均深睡"),
            arrayOf(shallowSleepDataByHString, shallowSleepDataByMString, "日均浅睡"),
            arrayOf(wakeupSleepTimeDataByHString, wakeupSleepTimeDataByMString, "日均清醒")
        )

        threeTwoLineView.bind(
            allSourceData,
            isSupportHour = true,
            isSecond = true,
            color = 0xFF666666.toInt()
        )


        // The same clamped bounds as the loop pick the first and last records whose dates form the
        // range text.
        val firstStartIndex = (firstDayIndexLocation - startDay).coerceAtLeast(0)
        val lastEndIndex = (lastDayIndexLocation - startDay).coerceAtMost(dataList.size - 1)
        topTimeTv.text =
            "${DateUtils.formatDate(dataList[firstStartIndex].date)}-${DateUtils.formatDate(dataList[lastEndIndex].date)}"

    }

    /**
     * Sport results are ignored by this sleep chart.
     */
    override fun showSportHistory(dataList: List<WristHistoryDataResult.SportData>) {}

    override fun showHeartHistory(dataList: List<WristHistoryDataResult.HeartData>) {
        // Heart results are only logged, never drawn.
        BleLogger.logDebug("WristSweepFragment", "rendHeartHistoryView")
    }

}
