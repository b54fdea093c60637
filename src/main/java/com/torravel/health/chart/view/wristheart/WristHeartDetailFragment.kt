/*
 * Shows one day of wrist-band data for a chosen date as one of three charts with a three-row
 * summary beneath it, and lets the user step that date back and forward. onCreateView builds the
 * whole view tree in code, configures the charts, starts the presenter and then loads the first
 * chart. switchChart is the single entry point for every load: it records the date with the
 * presenter, chooses which chart is visible and asks the presenter for that chart's data. The
 * fragment is handed to the presenter as its WristDayChartView; the show… overrides fill the
 * visible chart and the summary rows, and showEmpty hides the chart and shows zeroed rows. The
 * arrow buttons, the return-to-today link, refreshTheme and reloadData all change or read
 * currentDate and chartType and then call switchChart.
 */
package com.torravel.health.chart.view.wristheart

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.github.mikephil.charting.c.f_2
import com.github.mikephil.charting.charts.LineChart
import com.torravel.health.base.BaseFragment
import com.torravel.health.base.BasePresenter
import com.torravel.health.chart.metrics.TimeRangeData
import com.torravel.health.chart.metrics.WristDataModel
import com.torravel.health.chart.view.activity.NewWristHeartDetailActivity
import com.torravel.health.chart.view.formatter.QuarterAxisFormatter
import com.torravel.health.chart.view.formatter.TimeAxisFormatter
import com.torravel.health.chart.view.widget.ChartMarkerView
import com.torravel.health.chart.wrist.WristDayChartPresenter
import com.torravel.health.chart.wrist.WristDayChartView
import com.torravel.health.di.CommonUtils
import com.torravel.health.di.StyleHelpers
import com.torravel.health.domain.other.date.DateUtils
import com.torravel.health.domain.format.NumberFormats
import com.torravel.health.domain.prefs.PrefsManager
import com.torravel.health.other.image.ImageLoader
import com.torravel.health.other.toast.ToastUtil
import com.torravel.health.other.widget.titlebar.TitleBar
import com.torravel.health.system.theme.IndividualImageHelper
import com.torravel.health.wristband.view.widget.SegmentTabBar
import com.torravel.health.wristband.view.widget.SeriesChartView
import com.torravel.health.wristband.view.widget.TwoLineTextGroup
import com.dravanex.health.R

import org.jetbrains.anko.*

import java.util.Date

class WristHeartDetailFragment : BaseFragment(), WristDayChartView {
    override fun getBasePresenter(): BasePresenter {
        return presenter
    }

    /**
     * The cast throws if getAttachedContext returns null, so this is only usable while the
     * fragment is attached.
     */
    override fun getContext2(): Context {
        return getAttachedContext() as Context
    }

    override fun getTitleBar2(): TitleBar {
        // The cast throws unless the host activity is a NewWristHeartDetailActivity, and it also
        // throws when the fragment has no activity.
        return (activity as NewWristHeartDetailActivity).titleBar2
    }


    lateinit var timeHorizontalLy: SegmentTabBar
    lateinit var topTimeTv: TextView
    lateinit var preImageIv: ImageView
    lateinit var nextImageIv: ImageView
    lateinit var backToday: TextView
    lateinit var actionChart: com.github.mikephil.charting.charts.a_2
    lateinit var sweepChart: SeriesChartView
    lateinit var heartRateChart: LineChart
    lateinit var noDataTv: TextView
    lateinit var threeTwoLineView: TwoLineTextGroup
    /**
     * Receives this fragment as its WristDayChartView at construction, before any lateinit view is
     * assigned; onCreateView calls onStart only after every view has been built.
     */
    private val presenter: WristDayChartPresenter = WristDayChartPresenter(this)
    /**
     * Lazy, so the string lookups run on first use inside onCreateView, when context is available;
     * reading it before then would fail.
     */
    val timeStrs: Array<String> by lazy {
        arrayOf(context.resources.getString(R.string.action), context.resources.getString(R.string.sleep), context.resources.getString(R.string.heartRate))
    }

    /**
     * Set from getCurThemeColor when the view is built and replaced by refreshTheme; it tints the
     * arrows, the tab bar, the summary group and the return-to-today link.
     */
    private var themeColor: Int = 0
    /**
     * Stays -1 until the first switchChart call, and only switchChart assigns it. showEmpty reads
     * it to decide which chart to hide. Every value other than 0 or 1 selects the heart-rate
     * branch.
     */
    var chartType: Int = -1
        private set
    /**
     * The day on display: the arrow buttons move it by one day, the return-to-today link resets
     * it, and switchChart passes it to the presenter.
     */
    var currentDate: Date = Date()

    fun getPresenter(): WristDayChartPresenter {
        
        return presenter
    }

    override fun onCreateView(context: Context): View {
        return context.verticalLayout {
            themeColor = getCurThemeColor()

            // Created with its constructor rather than the DSL, so it needs the explicit addView
            // below. The tab listener passes isSwitch true, so tapping the type that is already
            // selected does nothing.
            timeHorizontalLy = SegmentTabBar(context, themeColor, timeStrs).lparams(width = dip(320), height = dip(25)) {
                topMargin = dip(30)
                gravity = Gravity.CENTER_HORIZONTAL
            }.apply {
                setListener {
                    switchChart(it, true)
                    
                }
            }
            addView(timeHorizontalLy)
            // Hidden right after it is added, so the user cannot pick a chart type from it unless
            // other code makes it visible.
            timeHorizontalLy.visibility = View.GONE


            relativeLayout {
                topTimeTv = textView {
                    id = CommonUtils.generateViewId()
                    textColor = 0xFF333333.toInt()
                    textSize = 13f
                    text = DateUtils.dateToString(currentDate)
                }.lparams(width = wrapContent, height = wrapContent) {
                    topMargin = dip(5)
                    centerHorizontally()
                }

                preImageIv = imageView {
                    id = CommonUtils.generateViewId()
                    var originBM = BitmapFactory.decodeResource(resources, R.drawable.left_arrow)
                    var preBM = ImageLoader.tintBitmap(themeColor, originBM)
                    setImageBitmap(preBM)
                    // 此处作用于外层RelativeLayout
                    gravity = Gravity.CENTER
                    scaleType = ImageView.ScaleType.CENTER


                    setOnClickListener {
                        // There is no lower bound. Each tap goes back one day and reloads the
                        // current chart type with isSwitch false, which refreshes the date label
                        // and the presenter's date.
                        currentDate = DateUtils.getDifferDay(currentDate, -1)
                        switchChart(chartType, false)
                        
                    }
                }.lparams(width = dip(35), height = dip(35)) {
                    alignParentStart()
                    setMarginStart(dip(45))
                }

                nextImageIv = imageView {
                    id = CommonUtils.generateViewId()
                    var originBM = BitmapFactory.decodeResource(resources, R.drawable.right_arrow)
                    var preBM = ImageLoader.tintBitmap(themeColor, originBM)
                    setImageBitmap(preBM)
                    // 此处作用于外层RelativeLayout
                    gravity = Gravity.CENTER
                    scaleType = ImageView.ScaleType.CENTER
                    setOnClickListener {
                        // At today this shows a toast instead of reloading, so this button can
                        // never move currentDate past the current day.
                        if (DateUtils.isSameDay(currentDate, Date())) {
                            ToastUtil.showToast(this@WristHeartDetailFragment.context, context.resources.getString(R.string.latest_date))
                        }else{
                            currentDate = DateUtils.getDifferDay(currentDate, 1)
                            switchChart(chartType, false)
                            
                        }

                    }
                }.lparams(width = dip(35), height = dip(35)) {
                    alignParentEnd()
                    setMarginEnd(dip(45))
                }
            }.lparams {
                width = matchParent
                topMargin =  dip(30)
            }

            backToday = textView() {
                id = CommonUtils.generateViewId()
                text = context.resources.getString(R.string.return_today)
                StyleHelpers.setTextStyle(this, 13f, themeColor)
                
                setOnClickListener {
                    // Jumps straight back to today from any earlier date and reloads the same
                    // chart type.
                    currentDate = Date()
                    switchChart(chartType, false)
                    
                }
                // Starts GONE. switchChart later sets it to VISIBLE or INVISIBLE, so once it has
                // been shown it keeps its space in the layout even on today.
                visibility = View.GONE
            }.lparams(width = wrapContent, height = wrapContent) {
                gravity = Gravity.END
                setMarginEnd(dip(30))
                topMargin = dip(30)
            }

            // Created with its constructor like the tab bar, so it is configured by
            // setupActionChart and then added explicitly with addView.
            actionChart = com.github.mikephil.charting.charts.a_2(context).lparams(width = matchParent, height = dip(170)) {
                topMargin = dip(15)
            }

            setupActionChart()
            actionChart.visibility = View.GONE
            addView(actionChart)

            sweepChart = SeriesChartView(context).lparams(width = matchParent, height = dip(180)) {
                topMargin = dip(15)
            }
            sweepChart.visibility = View.GONE
            addView(sweepChart)

            // Starts hidden like the other two charts; switchChart decides which one of the three
            // becomes visible.
            heartRateChart = LineChart(context).lparams(width = matchParent, height = dip(180)) {
                topMargin = dip(15)
            }
            setupHeartRateChart()
            heartRateChart.visibility = View.GONE
            addView(heartRateChart)

            // Hidden until showEmpty runs, and each show… override hides it again when data
            // arrives.
            noDataTv = textView {
                textSize = 16f
                textColor = Color.GRAY
                visibility = View.GONE
                gravity = Gravity.CENTER
                textResource = R.string.no_data_for_now
            }.lparams(width = matchParent, height = dip(160)) {

            }

            threeTwoLineView = TwoLineTextGroup(context).apply {
                setViewColor(themeColor)
            }.lparams(width = matchParent, height = wrapContent) {
                topMargin = dip(66)
                gravity = Gravity.NO_GRAVITY
            }
            addView(threeTwoLineView)

            // onStart runs before the first switchChart, so the presenter is started before the
            // initial date and load request reach it.
            getPresenter().onStart()
            // 3 走默认分支，即心率图表
            switchChart(3, false)
        }
        
        
        
    }


    /**
     * With isSwitch false the call always runs: it first refreshes the date label, the presenter's
     * record date and the return-to-today link, then loads data. With isSwitch true it runs only
     * when the type changes and leaves the presenter's date as it is. For example, with chartType
     * 2, switchChart(2, true) does nothing, while switchChart(2, false) reloads the day. Each
     * branch sets all three chart visibilities, so a chart hidden by showEmpty comes back on the
     * next load.
     */
    fun switchChart(type: Int, isSwitch: Boolean) {
        if(!isSwitch || type!=chartType  ){
            if(!isSwitch) {
                topTimeTv.text = DateUtils.dateToString(currentDate)
                getPresenter().setRecordDate(currentDate)
                // INVISIBLE rather than GONE on today, so the charts below do not shift when the
                // link appears or disappears.
                backToday.visibility = if(DateUtils.isSameDay(DateUtils.today(),currentDate) ) View.INVISIBLE else View.VISIBLE

            }
            chartType = type
            when (chartType) {
                0 -> {
                    actionChart.visibility = View.VISIBLE
                    sweepChart.visibility = View.GONE
                    heartRateChart.visibility = View.GONE
                    getPresenter().showSweepChart()
                }
                1 -> {
                    actionChart.visibility = View.GONE
                    sweepChart.visibility = View.VISIBLE
                    heartRateChart.visibility = View.GONE
                    getPresenter().showSportChart()
                }
                else -> {
                    actionChart.visibility = View.GONE
                    sweepChart.visibility = View.GONE
                    heartRateChart.visibility = View.VISIBLE
                    var timeStr = DateUtils.dateToString(currentDate)
                    // The heart branch passes the date as a formatted string, while the other
                    // branches rely on the date already given to setRecordDate.
                    getPresenter().loadHeartDetail(timeStr)
                }
            }
        }

    }

    /**
     * Fills the chart that switchChart shows for type 0 and binds the calorie, distance and step
     * rows, leaving each row's third column empty. Distance is divided by 1000 before formatting,
     * so 2500 becomes 2.5 followed by the distance unit.
     */
    override fun showBarChart(barData: com.github.mikephil.charting.data.BarData, wristDataModel: WristDataModel) {
        noDataTv.visibility = View.GONE
        actionChart.setData(barData)
        actionChart.invalidate()

        // Reapplied on every load because the arguments come from the current barData (h() and f()
        // + 20), not from the fixed values in setupActionChart.
        actionChart.xAxis.b(0f + barData.h() - 1 + 0.1f, -0.1f, barData.h())
        actionChart.axisLeft.c(barData.f() + 20)
        actionChart.axisLeft.b(0f)

        val sumStep = wristDataModel.stepCount
        val texts = arrayOf(
                arrayOf(context.resources.getString(R.string.consume), wristDataModel.calorie.toString() + context.resources.getString(R.string.calorie), ""),
                arrayOf(context.resources.getString(R.string.totalDistances), NumberFormats.formatDecimal(wristDataModel.distance / 1000.toDouble()).toString() + context.resources.getString(R.string.distancesUnit), ""),
                arrayOf(context.resources.getString(R.string.step_num), sumStep.toString() + context.resources.getString(R.string.stepUnit), ""))
        threeTwoLineView.bindTexts(texts, false, true, true, 0xFF666666.toInt())
        threeTwoLineView.setLineStates(false, false)
    }

    /**
     * Hands the series to sweepChart and shows three sleep-time rows. formatDuration splits each
     * time into an hour part and a minute part, which go into the second and third columns.
     */
    override fun showSportSummary(series: TimeRangeData, wristDataModel: WristDataModel) {
        noDataTv.visibility = View.GONE
        sweepChart.setSeries(series)

        val deepStr = formatDuration(wristDataModel.deepSleepTime)
        val lightStr = formatDuration(wristDataModel.lightSleepTime)
        val awakeStr = formatDuration(wristDataModel.awakeTime)

        val texts = arrayOf(
                arrayOf(context.resources.getString(R.string.deepSleep), deepStr[0], deepStr[1]),
                arrayOf(context.resources.getString(R.string.lightSleep), lightStr[0], lightStr[1]),
                arrayOf(context.resources.getString(R.string.soberSleep), awakeStr[0], awakeStr[1]))

        threeTwoLineView.bindTexts(texts, false, true, true, 0xFF666666.toInt())
        threeTwoLineView.setLineStates(true, false)
    }


    /**
     * Splits the value with DateUtils.toHourMinute and appends the hour and minute unit strings.
     * The result is a two-element array in hour, minute order, matching the second and third
     * summary columns.
     */
    fun formatDuration(time: Int): Array<String> {
        var timeArr = arrayOf("", "")
        var timeStrs = DateUtils.toHourMinute(time)
        timeArr[0] = timeStrs[0] + context.resources.getString(R.string.hour)
        timeArr[1] = timeStrs[1] + context.resources.getString(R.string.minture)
        
        return timeArr
    }

    override fun showLineChart(lineData: com.github.mikephil.charting.data.LineData, wristDataModel: WristDataModel) {
        noDataTv.visibility = View.GONE


        // A nonzero saved value under this key takes precedence. The default 0 means nothing is
        // saved, and lineData.f() + 20f is used instead; for example, an f() of 130 gives 150.
        val heartMax = PrefsManager.getInstanceOrNull().getPrefInt("key_define_heart_rate_interval_value", 0)
        if (heartMax != 0) {
            heartRateChart.axisLeft.c(heartMax.toFloat())
        } else {
            heartRateChart.axisLeft.c(lineData.f() + 20f)
        }
        heartRateChart.axisLeft.b(0f)
        heartRateChart.setData(lineData)
        heartRateChart.invalidate()

        // These rows join value and unit in the second column and leave the third empty, unlike
        // the heart rows in showEmpty, which put the unit in the third column.
        val heartsUnit = context.resources.getString(R.string.heartRateUnit)
        val texts = arrayOf(
                arrayOf(context.resources.getString(R.string.silentHeartRate), wristDataModel.silentHeartRate.toString() + heartsUnit, ""),
                arrayOf(context.resources.getString(R.string.averageHeartRate), wristDataModel.averageHeartRate.toString() + heartsUnit, ""),
                arrayOf("当前心率", wristDataModel.currentHeartRate.toString() + heartsUnit, ""))

        threeTwoLineView.bindTexts(texts, false, true, true, 0xFF666666.toInt())
        threeTwoLineView.setLineStates(false, false)
    }

    /**
     * 初始化sweep图表
     */
    fun setupActionChart() {

        // The dip call goes through activity, so this setup needs a host activity while
        // onCreateView runs.
        actionChart.padding = activity.dip(20)
        actionChart.setScaleEnabled(false)
        actionChart.setDragDecelerationEnabled(true)
        actionChart.setDrawBarShadow(false)
        actionChart.setDrawValueAboveBar(true)
        actionChart.setDescription("")
        actionChart.setNoDataText("")
        // The limit here is 24 * 4 = 96.
        actionChart.setMaxVisibleValueCount(24 * 4)


        val xAxisFormatter = QuarterAxisFormatter()
        val xAxis = actionChart.xAxis
        xAxis.a(f_2.a_2.BOTTOM)
        xAxis.a(false)
        xAxis.a(1f)
        xAxis.a(6)
        xAxis.a(xAxisFormatter)

        val axisLeft = actionChart.axisLeft
        axisLeft.a(4, true)
        axisLeft.a(com.github.mikephil.charting.c.g.b_2.OUTSIDE_CHART)
        axisLeft.b(0f)
        // showBarChart calls axisLeft.b and axisLeft.c again with values derived from the data, so
        // these starting values only hold until the first bars arrive.
        axisLeft.c(3000f)
        axisLeft.e(false)

        actionChart.setPinchZoom(false)
        actionChart.setDrawGridBackground(false)

        actionChart.setNoDataText("")
        actionChart.setDrawMarkerViews(false)
        actionChart.setmIsDrawValue(false)
        actionChart.axisRight.c(false)
    }

    /**
     * 初始化心率图表
     */
    fun setupHeartRateChart() {
        // The grid background is enabled here, but its color is set only in refreshTheme.
        heartRateChart.setDrawGridBackground(true)
        heartRateChart.padding = activity.dip(20)
        heartRateChart.setDescription("")
        heartRateChart.setNoDataText("")
        heartRateChart.setNoDataTextDescription(context.resources.getString(R.string.no_data_for_now))

        heartRateChart.setTouchEnabled(true) // 设置是否可以触摸
        heartRateChart.setDragEnabled(true)// 是否可以拖拽
        heartRateChart.setScaleEnabled(false)// 是否可以缩放
        heartRateChart.setPinchZoom(true)
        heartRateChart.setLogEnabled(false)
        heartRateChart.setmIsDrawValue(false)

        // create a custom MarkerView (extend MarkerView) and specify the layout
        // to use for it
        val mv = ChartMarkerView(context, R.layout.chart_marker_layout)
        heartRateChart.setMarkerView(mv)

        val xAxisFormatter = TimeAxisFormatter()
        val xAxis = heartRateChart.xAxis
        xAxis.a(10f, 10f, 0f)
        xAxis.a(f_2.a_2.BOTTOM)
        xAxis.a(xAxisFormatter)
        xAxis.a(false)


        val axisLeft = heartRateChart.axisLeft
        axisLeft.a(4, true)
        axisLeft.n()
        axisLeft.a(10f, 10f, 0f)
        axisLeft.c(true)
        axisLeft.b(true)

        heartRateChart.axisRight.c(false)
    }

    /**
     * Builds the empty state for whichever branch chartType selects: it hides that chart, shows
     * noDataTv and binds zero-valued rows. The chart becomes visible again only through
     * switchChart. Sleep rows use "00" with the hour and minute units. setLineStates is not called
     * here, so the summary group keeps whatever line state the last show… call gave it.
     */
    override fun showEmpty() {
        val timeStr1 = "00" + context.resources.getString(R.string.hour)
        val timeStr2 = "00" + context.resources.getString(R.string.minture)

        val heartsUnit = context.resources.getString(R.string.heartRateUnit)
        when (chartType) {
            0 -> {
                actionChart.visibility = View.GONE
                noDataTv.visibility = View.VISIBLE
                val texts = arrayOf(
                        arrayOf(context.resources.getString(R.string.consume), "0" + context.resources.getString(R.string.calorie), ""),
                        arrayOf(context.resources.getString(R.string.totalDistances), "0" + context.resources.getString(R.string.distancesUnit), ""),
                        arrayOf(context.resources.getString(R.string.step_num), "0" + context.resources.getString(R.string.stepUnit), ""))
                threeTwoLineView.bindTexts(texts, false, true, true, 0xFF666666.toInt())

            }
            1 -> {
                sweepChart.visibility = View.GONE
                noDataTv.visibility = View.VISIBLE
                val texts = arrayOf(
                        arrayOf(context.resources.getString(R.string.deepSleep), timeStr1, timeStr2),
                        arrayOf(context.resources.getString(R.string.lightSleep), timeStr1, timeStr2),
                        arrayOf(context.resources.getString(R.string.soberSleep), timeStr1, timeStr2))
                threeTwoLineView.bindTexts(texts, false, true, true, 0xFF666666.toInt())
            }
            else -> {
                heartRateChart.visibility = View.GONE
                noDataTv.visibility = View.VISIBLE
                val texts = arrayOf(arrayOf(context.resources.getString(R.string.silentHeartRate), "0", heartsUnit),
                        arrayOf(context.resources.getString(R.string.averageHeartRate), "0", heartsUnit),
                        arrayOf(context.resources.getString(R.string.maxHeartRate), "0", heartsUnit))
                threeTwoLineView.bindTexts(texts, false, true, true, 0xFF666666.toInt())
            }
        }
        
    }


    
    
    /**
     * Re-reads the theme color from preferences rather than through getCurThemeColor, then
     * re-tints the arrows, tab bar, link and summary group. The grid color keeps the theme's RGB
     * with alpha 50 of 255, so 0xFF3366CC becomes argb(50, 0x33, 0x66, 0xCC). Finally it reloads
     * the current chart with isSwitch false.
     */
    override fun refreshTheme() {
        themeColor = PrefsManager.getInstanceOrNull().getPrefIntWithFlag("theme_color", IndividualImageHelper.DEFAULT_THEME_COLOR, true)

        timeHorizontalLy.setCurTimeTvBg(themeColor)
        var originBM = BitmapFactory.decodeResource(resources, R.drawable.left_arrow)
        var preBM = ImageLoader.tintBitmap(themeColor, originBM)
        preImageIv.setImageBitmap(preBM)
        var nextBM = BitmapFactory.decodeResource(resources, R.drawable.right_arrow)
        var bm2 = ImageLoader.tintBitmap(themeColor, nextBM)
        nextImageIv.setImageBitmap(bm2)

        backToday.textColor = themeColor

        threeTwoLineView.setViewColor(themeColor)

        
        var gridColor = Color.argb(50, Color.red(themeColor), Color.green(themeColor), Color.blue(themeColor))
        heartRateChart.setGridBackgroundColor(gridColor)
        switchChart(chartType, false)
    }

    /**
     * Reloads the current chart type and date. If this runs before the first switchChart,
     * chartType is still -1, which falls into the heart-rate branch.
     */
    override fun reloadData() {
        switchChart(chartType, false)
    }

}
