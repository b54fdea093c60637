/*
 * Shows one day of wristband data in one of three modes (activity bar chart, sleep sweep view, or
 * heart-rate line chart), with a three-row text summary below the chart. initView builds the
 * layout with Anko, configures the charts, asks the presenter to initialise and then calls
 * resetView, the single entry point that updates the date label and presenter.curDate, shows one
 * chart and starts a presenter load. The presenter answers through rendActionChart,
 * rendSweepChart, rendHeartRateChart or rendNoDataView. curTypeIndex and currentDate are the
 * shared state read by the arrow clicks, the return-to-today link, the theme refresh and the today
 * refresh, and each of these ends in resetView.
 */
package com.torravel.health.chart.view.fragment

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.LineData
import com.torravel.health.R
import com.torravel.health.base.KotlinFragment
import com.torravel.health.chart.model.DataSeries
import com.torravel.health.chart.model.WristDataModel
import com.torravel.health.chart.presentation.WristChartFragmentPresenter
import com.torravel.health.chart.presentation.WristChartFragmentView
import com.torravel.health.chart.view.activity.NewWristHeartDetailActivity
import com.torravel.health.chart.view.custom.WristActionValueFormatter
import com.torravel.health.chart.view.custom.WristHeartValueFormatter
import com.torravel.health.chart.view.widget.MyMarkerView
import com.torravel.health.domain.other.date.DateUtils
import com.torravel.health.domain.other.number.NumberUtils
import com.torravel.health.domain.other.sp.SpHelper
import com.torravel.health.extension.font
import com.torravel.health.extension.viewId
import com.torravel.health.other.image.ImageUtils
import com.torravel.health.other.toast.ToastMaker
import com.torravel.health.other.widget.titlebar.TitleBar
import com.torravel.health.system.presentation.ThemeColorPresenter
import com.torravel.health.wristband.view.widget.CircleCornerLayout
import com.torravel.health.wristband.view.widget.SweepChartView
import com.torravel.health.wristband.view.widget.ThreeTwoLineTvView

import java.util.Date

import org.jetbrains.anko.alignParentEnd
import org.jetbrains.anko.alignParentStart
import org.jetbrains.anko.centerHorizontally
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageBitmap
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.onClick
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class WristChartFragment: KotlinFragment<WristChartFragmentPresenter, WristChartFragmentView>(), WristChartFragmentView {


    /**
     * Summary rows under the chart; every rend method overwrites all three rows, each given as
     * label, value and suffix.
     */
    lateinit var threeTwoLineView: ThreeTwoLineTvView

    /**
     * Tab strip labelled from timeStrs in the order action, sleep, heart rate, which matches
     * indices 0, 1 and 2 in resetView.
     */
    lateinit var timeHorizontalLy: CircleCornerLayout

    /**
     * The three chart views are stacked in one column, and resetView leaves exactly one of them
     * visible.
     */
    lateinit var heartRateChart: LineChart
    lateinit var actionChart: BarChart
    lateinit var sweepChart: SweepChartView

    lateinit var topTimeTv:TextView

    lateinit var preImageIv: ImageView
    lateinit var nextImageIv: ImageView
    lateinit var backToday: TextView

    lateinit var noDataTv: TextView

    /**
     * The cast fails unless the hosting activity is a NewWristHeartDetailActivity.
     */
    override val titleBar: TitleBar?
        get() = (activity as NewWristHeartDetailActivity).titleBar

    /**
     * Lazy, so it is first read inside initView, where the fragment already has a context for the
     * non-null assertions.
     */
    val timeStrs: Array<String> by lazy {
        arrayOf(context!!.resources.getString(R.string.action), context!!.resources.getString(R.string.sleep), context!!.resources.getString(R.string.heartRate))
    }

    /**
     * Stays -1 until the first resetView; any value other than 0 or 1 selects heart rate, so the
     * initial 3 shows the heart chart.
     */
    var curTypeIndex = -1

    /**
     * Day being shown; the arrows move it one day at a time and the return-to-today link resets it
     * to now.
     */
    var currentDate = Date()

    /**
     * Captured from themeColor while building the views and replaced from preferences in
     * initThemeColor.
     */
    var newThemeColor: Int = 0

    /**
     * Created at construction with this fragment as its view, so the rend callbacks arrive here.
     */
    override val presenter: WristChartFragmentPresenter = WristChartFragmentPresenter(this)

    override fun initView(context: Context): View = with(context) {
        verticalLayout {
            // Read before any child is built because the tab strip, arrows, return link and
            // summary are all tinted with it.
            newThemeColor = themeColor
            timeHorizontalLy = CircleCornerLayout(context, newThemeColor, timeStrs).lparams(dip(320), dip(25)){
                topMargin = dip(30)
                gravity = Gravity.CENTER_HORIZONTAL
            }.apply {
                // Passes sameDay as true so a tab switch keeps the date, and tapping the tab
                // already shown does nothing.
                listener = { resetView(it, true) }
            }
            addView(timeHorizontalLy)

            timeHorizontalLy.visibility = View.GONE

            relativeLayout{
                topTimeTv = textView {
                    id = viewId()
                    textColor = 0xFF333333.toInt()
                    textSize = 13f
                    text = DateUtils.dateToString(currentDate)
                }.lparams{
                    centerHorizontally()
                    topMargin = dip(5)
                }

                preImageIv = imageView {
                    id = viewId()
                    // The arrow bitmap is recoloured to the theme here and again in initThemeColor
                    // when the theme changes.
                    imageBitmap = ImageUtils.replaceColorPix(newThemeColor, BitmapFactory.decodeResource(resources, R.drawable.left_arrow))
                    // sets the gravity of the enclosing relative layout
                    gravity = Gravity.CENTER
                    scaleType = ImageView.ScaleType.CENTER

                    onClick {
                        // Going back has no lower bound; resetView then reloads the same mode for
                        // the earlier day.
                        currentDate = DateUtils.getDifferDay(currentDate, -1)
                        resetView(curTypeIndex, false)
                    }
                }.lparams(dip(35), dip(35)){
                    alignParentStart()
                    marginStart = dip(45)
                }

                nextImageIv = imageView {
                    id = viewId()
                    imageBitmap = ImageUtils.replaceColorPix(newThemeColor, BitmapFactory.decodeResource(resources, R.drawable.right_arrow))
                    gravity = Gravity.CENTER
                    scaleType = ImageView.ScaleType.CENTER

                    onClick {
                        // Forward navigation stops at today, so a future day can never be
                        // selected; a toast is shown instead.
                        if(DateUtils.isSameDay(currentDate, Date())){
                            ToastMaker.show(this@WristChartFragment.context, context.resources.getString(R.string.latest_date))
                            return@onClick
                        }
                        currentDate = DateUtils.getDifferDay(currentDate, 1)
                        resetView(curTypeIndex, false)
                    }
                }.lparams(dip(35), dip(35)){
                    alignParentEnd()
                    marginEnd = dip(45)
                }

            }.lparams(matchParent, wrapContent){
                topMargin = dip(30)
            }

            backToday = textView {
                id = viewId()
                text = resources.getString(R.string.return_today)
                font(13f, newThemeColor)

                onClick {
                    // Jumps straight back to the present; sameDay false makes resetView refresh
                    // the label, presenter date and this link's visibility.
                    currentDate = Date()
                    resetView(curTypeIndex, false)
                }

                // Hidden until the first resetView, which then switches between INVISIBLE and
                // VISIBLE so the link keeps its space either way.
                visibility = View.GONE

            }.lparams{
                gravity = Gravity.END
                marginEnd = dip(30)
                topMargin = dip(30)
            }

            // Assigned before initActionChart because that method configures actionChart directly.
            actionChart = BarChart(context).lparams(matchParent, dip(170)){
                topMargin = dip(15)
            }
            initActionChart()
            actionChart.visibility = View.GONE
            addView(actionChart)

            sweepChart = SweepChartView(context).lparams(matchParent, dip(180)){
                topMargin = dip(15)
            }
            sweepChart.visibility = View.GONE
            addView(sweepChart)


            // Same order as the bar chart: initHeartChart reads heartRateChart, so it must be
            // assigned first.
            heartRateChart = LineChart(context).lparams(matchParent, dip(180)){
                topMargin = dip(15)
            }
            initHeartChart()
            heartRateChart.visibility = View.GONE
            addView(heartRateChart)


            // Placeholder under the charts; rendNoDataView shows it and every successful rend
            // method hides it again.
            noDataTv = textView {
                textSize = 16f
                textColor = Color.GRAY
                visibility = View.GONE
                gravity = Gravity.CENTER
                setText(R.string.no_data_for_now)
            }.lparams(matchParent, dip(160)) {}


            threeTwoLineView = ThreeTwoLineTvView(context)

            threeTwoLineView.setViewColor(newThemeColor)

            threeTwoLineView.lparams(matchParent, wrapContent){
                topMargin = dip(66)
                gravity = Gravity.NO_GRAVITY
            }
            addView(threeTwoLineView)

            // The presenter is initialised before the first load so that resetView can set its
            // date and request data.
            presenter.initData()
            // Index 3 falls into the else branch, so the screen opens on heart rate for the
            // current day.
            resetView(3, false)
        }
    }

    override fun navigate(intent: Intent) {
        // Chooses the WristChartFragmentView implementation explicitly with a qualified super
        // call.
        super<WristChartFragmentView>.navigate(intent)
    }

    override fun navigateAndFinish(intent: Intent) {
        super<WristChartFragmentView>.navigateAndFinish(intent)
    }


    /**
     * Switches mode and reloads. With sameDay true and the same index, for example tapping the
     * heart tab while on heart rate, it returns early; with sameDay false it always reloads, even
     * for the same index.
     */
    fun resetView(index: Int, sameDay: Boolean){
        if(sameDay && index == curTypeIndex) return

        if(!sameDay){
            topTimeTv.text = DateUtils.dateToString(currentDate)
            presenter.curDate = currentDate

            // INVISIBLE when the shown day is today, so the link only appears for past days.
            backToday.visibility = if(DateUtils.isSameDay(DateUtils.getCurrentDate(), currentDate)) View.INVISIBLE else View.VISIBLE
        }

        // Set before the presenter call, so a later rendNoDataView reads the mode that was
        // actually requested.
        curTypeIndex = index
        when(curTypeIndex){
            0->{
                actionChart.visibility = View.VISIBLE
                sweepChart.visibility =View.GONE
                heartRateChart.visibility = View.GONE

                // Activity and sleep loads rely on presenter.curDate, which was set above or on an
                // earlier date change.
                presenter.getActionDataFromBase()
            }
            1->{
                actionChart.visibility = View.GONE
                sweepChart.visibility = View.VISIBLE
                heartRateChart.visibility = View.GONE

                presenter.getSweepDataFromDataBase()
            }
            else->{
                actionChart.visibility = View.GONE
                sweepChart.visibility = View.GONE
                heartRateChart.visibility = View.VISIBLE

                // Heart rate gets the date as a string from DateUtils.dateToString rather than
                // through presenter.curDate.
                presenter.getHeartDetailData(DateUtils.dateToString(currentDate))
            }
        }
    }


    override fun rendActionChart(barData: BarData, wristDataModel: WristDataModel) {
        noDataTv.visibility = View.GONE
        barData.setDrawValues(false)
        // Clears the fixed 3000 maximum from initActionChart so the left axis fits the new bars.
        actionChart.axisLeft.resetAxisMaximum()
        actionChart.data = barData
        actionChart.invalidate()

        // Keeps the bars anchored at zero after the data is replaced.
        actionChart.axisLeft.setAxisMinValue(0f)

        val step = wristDataModel.walk_step
        // Distance is divided by 1000 before rounding; for example, 2345 becomes 2.345 before
        // NumberUtils.getTwoPrecision. The third column stays empty because the units are appended
        // to the values.
        threeTwoLineView.setStrings(arrayOf(
                arrayOf(context!!.resources.getString(R.string.consume), ""+wristDataModel.burn_calories+context!!.resources.getString(R.string.calorie), ""),
                arrayOf(context!!.resources.getString(R.string.totalDistances),""+ NumberUtils.getTwoPrecision(wristDataModel.distance.toDouble()/1000)+context!!.resources.getString(R.string.distancesUnit), ""),
                arrayOf(context!!.resources.getString(R.string.step_num), ""+step+context!!.resources.getString(R.string.stepUnit), "")
        ), false, true, true, 0xFF666666.toInt())

        // The first flag is true only in the sleep summary.
        threeTwoLineView.setColorViewVisible(false, false)
    }

    override fun rendSweepChart(series: DataSeries, wristDataModel: WristDataModel) {
        noDataTv.visibility = View.GONE
        sweepChart.setSeries(series)

        // The model gives sleep times in minutes; tranform splits each one into hour and minute
        // strings for the value and suffix columns.
        val deep = tranform(wristDataModel.deep_sleep_time)
        val lightSleep = tranform(wristDataModel.light_sleep_time)
        val soberSleep = tranform(wristDataModel.conscious_sleep_time)

        threeTwoLineView.setStrings(arrayOf(
                arrayOf(context!!.resources.getString(R.string.deepSleep),deep[0],deep[1]),
                arrayOf(context!!.resources.getString(R.string.lightSleep),lightSleep[0],lightSleep[1]),
                arrayOf(context!!.resources.getString(R.string.soberSleep),soberSleep[0],soberSleep[1])
        ), false, true, true, 0xFF666666.toInt())

        threeTwoLineView.setColorViewVisible(true, false)
    }

    /**
     * Splits a minute count with DateUtils.minTransformHourMin and appends the hour and minute
     * unit strings to the two parts it returns.
     */
    fun tranform(min: Int): Array<String> {
        val intertime = arrayOf("", "")

        val time = DateUtils.minTransformHourMin(min)

        intertime[0] = time[0] + (context!!.resources.getString(R.string.hour))
        intertime[1] = time[1] + (context!!.resources.getString(R.string.minture))
        return intertime
    }

    override fun rendHeartRateChart(lineData: LineData, wristDataModel: WristDataModel) {
        val unit = context!!.resources.getString(R.string.heartRateUnit)

        noDataTv.visibility = View.GONE
        lineData.setDrawValues(false)

        // A stored value of 0, which is also the default when the key is missing, means no user
        // limit is set.
        val maxHr = SpHelper.getInstance().getInt(
                "key_define_heart_rate_interval_value", 0)

        if (maxHr != 0) {
            heartRateChart.axisLeft.setAxisMaxValue(maxHr.toFloat())

        }else {
            // Without a limit, the axis top is the data peak plus 20; for example, a peak of 110
            // gives a top of 130.
            heartRateChart.axisLeft.setAxisMaxValue(lineData.yMax + 20)
        }

        // The minimum is pinned to 0 each render, so the scale always starts at zero whichever
        // maximum was chosen.
        heartRateChart.axisLeft.setAxisMinValue(0f)
        heartRateChart.data = lineData
        heartRateChart.invalidate()

        // The unit is appended to each value, so the third column is left empty.
        threeTwoLineView.setStrings(arrayOf(
                arrayOf(context!!.resources.getString(R.string.silentHeartRate), "" + wristDataModel.rest_heart_rate+unit, ""),
                arrayOf(context!!.resources.getString(R.string.averageHeartRate), "" + wristDataModel.average_heart_rate+unit, ""),
                arrayOf("当前心率", "" + wristDataModel.current_heart_rate+unit, "")
        ), false, true, true, 0xFF666666.toInt())

        threeTwoLineView.setColorViewVisible(false, false)

    }


    /**
     * Sets up the activity chart once: zoom and pinch off, drag deceleration on, no description,
     * no right axis, and a bottom x axis formatted by WristActionValueFormatter.
     */
    fun initActionChart() {
        actionChart.run{

            horizontalPadding = activity!!.dip(20)

            setScaleEnabled(false)
            isDragDecelerationEnabled = true

            setDrawBarShadow(false)

            setDrawValueAboveBar(true)

            description.isEnabled = false
            setNoDataText("")

            // Values are drawn for up to 96 bars, although rendActionChart turns value drawing off
            // on each data set.
            setMaxVisibleValueCount(24 * 4)

            val xAxisFormatter = WristActionValueFormatter()

            xAxis.run{
                position = XAxis.XAxisPosition.BOTTOM
                setDrawGridLines(false)
                granularity = 1f
                labelCount = 6
                valueFormatter = xAxisFormatter
            }


            axisLeft.run{

                // Forces exactly four evenly spaced labels, so the initial 0 to 3000 range shows
                // 0, 1000, 2000 and 3000.
                setLabelCount(4, true)
                position = YAxis.YAxisLabelPosition.OUTSIDE_CHART
                setAxisMinValue(0f)
                setAxisMaxValue(3000f)
                setDrawZeroLine(false)

            }

            setPinchZoom(false)
            setDrawGridBackground(false)
            setNoDataText("")
            setDrawMarkerViews(false)

            axisRight.isEnabled = false

        }

    }

    /**
     * Sets up the heart chart once. No axis maximum is set here because rendHeartRateChart sets
     * one on every render.
     */
    fun initHeartChart() {
        heartRateChart.run{
            horizontalPadding = activity!!.dip(20)

            // The grid background colour comes from the theme in initThemeColor.
            setDrawGridBackground(true)
            description.isEnabled = false
            setNoDataText("")

            // This call replaces the empty no-data text set on the line above.
            setNoDataText(this@WristChartFragment.context!!.resources.getString(R.string.no_data_for_now))
            setTouchEnabled(true)
            isDragEnabled = true
            setScaleEnabled(false)
            setPinchZoom(true)
            setLogEnabled(false)

            // Touch is enabled so that this marker appears for a tapped point.
            val mv = MyMarkerView(
                    this@WristChartFragment.context, R.layout.chart_marker_layout)

            setMarkerView(mv)


            val xAxisFormatter = WristHeartValueFormatter()


            xAxis.run{
                enableGridDashedLine(10f, 10f, 0f)
                position = XAxis.XAxisPosition.BOTTOM
                valueFormatter = xAxisFormatter
                setDrawGridLines(false)

            }


            axisLeft.run{
                setLabelCount(4, true)
                removeAllLimitLines()
                enableGridDashedLine(10f, 10f, 0f)
                isEnabled = true
                setDrawLimitLinesBehindData(true)

            }

            axisRight.isEnabled = false

        }

    }

    /**
     * Hides the chart for the current mode, shows the placeholder, and fills the summary with zero
     * values.
     */
    override fun rendNoDataView() {

        // Zero sleep times are shown as "00" followed by the same hour and minute units that
        // tranform uses.
        val hour = "00" + context!!.resources.getString(R.string.hour)
        val min = "00" + context!!.resources.getString(R.string.minture)
        val unit = context!!.resources.getString(R.string.heartRateUnit)

        when(curTypeIndex){

            // Activity rows mirror rendActionChart, with "0" in place of each value.
            0->{
                actionChart.visibility = View.GONE
                noDataTv.visibility = View.VISIBLE
                threeTwoLineView.setStrings(arrayOf(
                        arrayOf(context!!.resources.getString(R.string.consume), "0"+context!!.resources.getString(R.string.calorie), ""),
                        arrayOf(context!!.resources.getString(R.string.totalDistances),"0"+context!!.resources.getString(R.string.distancesUnit), ""),
                        arrayOf(context!!.resources.getString(R.string.step_num), "0"+context!!.resources.getString(R.string.stepUnit), "")
                ), false, true, true, 0xFF666666.toInt())
            }
            1->{
                sweepChart.visibility = View.GONE
                noDataTv.visibility = View.VISIBLE
                threeTwoLineView.setStrings(arrayOf(
                        arrayOf(context!!.resources.getString(R.string.deepSleep),hour, min),
                        arrayOf(context!!.resources.getString(R.string.lightSleep),hour, min),
                        arrayOf(context!!.resources.getString(R.string.soberSleep),hour, min)
                ), false, true, true, 0xFF666666.toInt())
            }
            else->{
                // The unit is placed in the suffix column here, while rendHeartRateChart appends
                // it to the value.
                heartRateChart.visibility = View.GONE
                noDataTv.visibility = View.VISIBLE

                threeTwoLineView.setStrings(arrayOf(
                        arrayOf(context!!.resources.getString(R.string.silentHeartRate), "0", unit),
                        arrayOf(context!!.resources.getString(R.string.averageHeartRate), "0", unit),
                        arrayOf(context!!.resources.getString(R.string.maxHeartRate), "0", unit)
                ), false, true, true, 0xFF666666.toInt())

            }

        }

    }

    /**
     * Reloads the theme colour from preferences, with sky blue as the default, and recolours every
     * tinted view. It then reloads the current mode and date through resetView.
     */
    override fun initThemeColor() {
        newThemeColor = SpHelper.getInstance().getInt(
                "theme_color", ThemeColorPresenter.COLOR_VALUE_SKY_BLUE, true)
        timeHorizontalLy.setCurTimeTvBg(newThemeColor)
        preImageIv.imageBitmap = ImageUtils.replaceColorPix(newThemeColor, BitmapFactory.decodeResource(resources, R.drawable.left_arrow))
        nextImageIv.imageBitmap = ImageUtils.replaceColorPix(newThemeColor, BitmapFactory.decodeResource(resources, R.drawable.right_arrow))
        backToday.textColor = newThemeColor

        threeTwoLineView.setViewColor(newThemeColor)

        // Alpha 50 out of 255 gives a faint tint; for example, a theme of 0xFF2196F3 becomes
        // argb(50, 33, 150, 243).
        val gridColor = Color.argb(50, Color.red(newThemeColor), Color.green(newThemeColor), Color.blue(newThemeColor))

        // Only the heart chart draws a grid background, so only it receives this tint.
        heartRateChart.setGridBackgroundColor(gridColor)

        resetView(curTypeIndex, false)
    }

    override fun refreshTodayView() {
        // Reloads the current mode and day without changing currentDate, so a past day stays
        // selected.
        resetView(curTypeIndex, false)
    }
}
