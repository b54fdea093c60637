/*
 * Shows one day of wrist heart-rate detail: a line chart of the day's readings over a shaded band,
 * plus rest, average and max values, with arrows to move a day back or forward and a button to
 * jump to today. The first day's data arrives as a Parcelable extra built by getCallIntent.
 * initData runs initView, which binds the views, configures the chart once, then calls resetView
 * to fill the labels and chart. Day changes move currentDateString and ask the presenter for that
 * day, and rendDetailView swaps in the new wristHeartData and reruns resetView.
 */
package com.torravel.health.chart.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.torravel.health.R
import com.torravel.health.base.view.activity.BaseActivity
import com.torravel.health.chart.apiresult.WristHistoryDataResult
import com.torravel.health.chart.presentation.WristHeartDetailPresenter
import com.torravel.health.chart.presentation.WristHeartDetailView
import com.torravel.health.chart.view.custom.WristActionValueFormatter
import com.torravel.health.chart.view.widget.MyMarkerView
import com.torravel.health.domain.other.date.DateUtils
import com.torravel.health.domain.other.log.LogUtils
import com.torravel.health.other.image.ImageUtils
import com.torravel.health.other.widget.titlebar.TitleBar

import java.util.Date

class WristHeartDetailActivity : BaseActivity(), WristHeartDetailView, View.OnClickListener {
    override fun getResId(): Int
        = R.layout.activity_heart_detial

    /**
     * Built with this activity as its WristHeartDetailView, so it exists before any view is bound.
     */
    val presenter: WristHeartDetailPresenter = WristHeartDetailPresenter(this)
    /**
     * The day being shown or requested. The arrows step from it before new data arrives, and
     * resetView sets it back to the loaded dayString.
     */
    lateinit var currentDateString: String
    lateinit var wristHeartData: WristHistoryDataResult.WristHeartData

    lateinit var leftDateIv: ImageView
    lateinit var rightDateIv: ImageView
    lateinit var topTimeTv: TextView
    lateinit var backTv: TextView
    lateinit var mChart: LineChart

    lateinit var restHeartTv: TextView
    lateinit var avgHeartTv: TextView
    lateinit var maxHeartTv: TextView

    private fun initView() {
        // This must come first because currentDateString, the title date and initChart's no-data
        // text all read wristHeartData. getCallIntent stores the extra under KEY_GET_HEART_DATA.
        wristHeartData = intent.getParcelableExtra(KEY_GET_HEART_DATA)
        currentDateString = wristHeartData.dayString
        val titleBar: TitleBar? = this.titleBar
        titleBar?.setCaptionText("心率详细")
        leftDateIv = findViewById<View>(R.id.heart_detail_dateLeftIv) as ImageView
        leftDateIv.setOnClickListener(this)
        rightDateIv = findViewById<View>(R.id.heart_detail_dateRightIv) as ImageView
        rightDateIv.setOnClickListener(this)

        topTimeTv = findViewById<View>(R.id.heart_detail_curDateTv) as TextView
        topTimeTv.text = wristHeartData.dayString

        backTv = findViewById<View>(R.id.heart_detail_backTv) as TextView
        backTv.setOnClickListener(this)

        mChart = findViewById<View>(R.id.heart_detail_chart) as LineChart

        restHeartTv = findViewById<View>(R.id.heart_detail_restHeartTv) as TextView
        avgHeartTv = findViewById<View>(R.id.heart_detail_avgHeartTv) as TextView
        maxHeartTv = findViewById<View>(R.id.heart_detail_maxHeartTv) as TextView

        // initChart must run before resetView, because buildChartData overrides the left-axis
        // minimum that initChart sets.
        initChart()
        resetView()
    }

    /**
     * heartRecord is a ';'-separated list of "x,y" pairs. For example, "480,72;485,80;" becomes
     * entries (480,72) and (485,80), and the empty piece after the last ';' is skipped.
     */
    private fun buildChartData() {
        if (wristHeartData.heartRecord.length > 0) {
            val strData = wristHeartData.heartRecord.split(";")
            val lineEntries = ArrayList<Entry>()
            val xList = ArrayList<Float>()
            val yList = ArrayList<Float>()
            for (da in strData) {
                if (da.length > 0) {
                    // Each non-empty piece needs a comma and two numeric parts, or split indexing
                    // or toFloat throws.
                    val x = da.split(",")[0].toFloat()
                    val y = da.split(",")[1].toFloat()
                    xList.add(x)
                    yList.add(y)
                    lineEntries.add(Entry(x, y))
                }
            }
            if (!yList.isEmpty()) {
                val leftYxis = mChart.axisLeft
                val minY=yList.min();
                val maxY=yList.max();
                // The axis floor sits 10% below the lowest reading (min 60 gives 54), and the
                // ceiling is fixed at 200 whatever the data.
                leftYxis.setAxisMinValue(minY!! * 0.9f);
                leftYxis.setAxisMaxValue(200f);
            }
            // Two points at y=185, x=0 to 1450, filled below, shade the area under 185 across the
            // whole x range.
            val bgEntries = ArrayList<Entry>()
            bgEntries.add(Entry(0f, 185f))
            bgEntries.add(Entry(1450f, 185f))
            val set2 = LineDataSet(bgEntries, "")// band up to 185 drawn behind the heart rate line
            set2.circleRadius = 3f
            set2.setDrawCircleHole(false)
            set2.setCircleColors(resources.getColor(R.color.color_blue_e2f6fd))
            set2.color = resources.getColor(R.color.color_blue_e2f6fd)
            set2.fillColor = resources.getColor(R.color.color_blue_e2f6fd)
            set2.setDrawFilled(true)
            set2.setDrawValues(false)

            val set1 = LineDataSet(lineEntries, "")
            set1.color = themeColor
            set1.setDrawFilled(false)
            set1.setDrawValues(false)
            set1.circleRadius = 3f
            set1.setDrawCircleHole(false)
            set1.setCircleColors(themeColor)

            val dataSets = java.util.ArrayList<ILineDataSet>()
            // set2 goes in before set1, so the band is drawn beneath the heart-rate line.
            dataSets.add(set2)
            dataSets.add(set1)
            val data = LineData(dataSets)
            mChart.data = data
        } else {
            mChart.clear()
            mChart.setNoDataText(currentDateString + " 没有心率数据")
            mChart.setNoDataText(currentDateString + " 没有心率数据")
        }
        mChart.invalidate()
    }


    /**
     * One-time chart setup. setPinchZoom is called twice, and the later call, true, is the one
     * that stands.
     */
    private fun initChart() {
        mChart.setNoDataText(currentDateString + " 没有心率数据")
        mChart.setNoDataText(currentDateString + " 没有心率数据")
        mChart.setDrawGridBackground(false)
        mChart.setTouchEnabled(true)
        mChart.maxHighlightDistance = 50f
        mChart.setPinchZoom(false)
        mChart.setDragEnabled(false)
        mChart.setScaleEnabled(false)
        mChart.setMaxVisibleValueCount(200)
        mChart.setPinchZoom(true)

        val l = mChart.legend
        l.isEnabled = false

        val xAxis = mChart.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawGridLines(false)
        // The x-axis ends at 1450, the same x the background band stretches to.
        xAxis.setAxisMaxValue(1450f)
        xAxis.granularity = 1f
        xAxis.labelCount = 3
        xAxis.valueFormatter = WristActionValueFormatter()

        val leftAxis = mChart.axisLeft
        // This zero floor only holds for days with no readings, since buildChartData resets it
        // when there is data.
        leftAxis.setAxisMinValue(0f)
        leftAxis.setStartAtZero(true)

        leftAxis.setDrawGridLines(false)

        val rightAxis = mChart.axisRight
        rightAxis.isEnabled = false

        // 设置一个marker 当选中某个点的时候 显示
        mChart.setDrawMarkerViews(true)
        val mv = MyMarkerView(context, R.layout.chart_marker_layout)
        mChart.setMarkerView(mv)
    }

    /**
     * Reads leftDateIv, rightDateIv and backTv, so initView must have bound them first. Both arrow
     * bitmaps are recolored with themeColor through ImageUtils.replaceColorPix.
     */
    override fun initThemeColor() {
        leftDateIv.setImageBitmap(ImageUtils.replaceColorPix(themeColor, BitmapFactory.decodeResource(resources, R.drawable.left_arrow)))
        rightDateIv.setImageBitmap(ImageUtils.replaceColorPix(themeColor, BitmapFactory.decodeResource(resources, R.drawable.right_arrow)))
        backTv.setTextColor(themeColor)
    }

    /**
     * Makes the labels and chart match wristHeartData. The "max" label shows curHeartRate.
     */
    private fun resetView() {
        currentDateString = wristHeartData.dayString
        topTimeTv.text = currentDateString
        restHeartTv.text = wristHeartData.restHeartRate.toString() + "次/分"
        avgHeartTv.text = wristHeartData.aveHeartRate.toString() + "次/分"
        maxHeartTv.text = wristHeartData.curHeartRate.toString() + "次/分"
        buildChartData()
    }

    override fun initData() {
        initView()
    }

    override fun onClick(v: View?) {
        val id = v?.id
        when (id) {
            R.id.heart_detail_dateLeftIv -> {
                // Steps one day back from currentDateString, which updates at once, so repeated
                // taps keep stepping even before any reply.
                currentDateString = DateUtils.dateToString(DateUtils.getDifferDay(DateUtils.stringToDate(currentDateString), -1))
                presenter.getHeartDetailData(currentDateString)
            }
            R.id.heart_detail_dateRightIv -> {
                currentDateString = DateUtils.dateToString(DateUtils.getDifferDay(DateUtils.stringToDate(currentDateString), 1))
                presenter.getHeartDetailData(currentDateString)
            }
            R.id.heart_detail_backTv -> {
                // When the shown day is already today, nothing is requested.
                if (DateUtils.isSameDay(DateUtils.stringToDate(currentDateString), Date(System.currentTimeMillis())))
                    return
                // Otherwise the cursor jumps to today's date and that day is requested.
                currentDateString = DateUtils.dateToString(Date(System.currentTimeMillis()))
                presenter.getHeartDetailData(currentDateString)
            }
        }

    }


    /**
     * Replaces the held day's data and redraws everything through resetView, which also resets
     * currentDateString to the new dayString.
     */
    override fun rendDetailView(data: WristHistoryDataResult.WristHeartData) {
        LogUtils.log(javaClass.simpleName, "rendDetailView")
        wristHeartData = data
        this.resetView()
    }

    companion object {

        const val KEY_GET_HEART_DATA = "key_get_heart_data"


        /**
         * Creates the launch intent. The data is put as a Parcelable under KEY_GET_HEART_DATA,
         * which is where initView reads it back.
         */
        fun getCallIntent(context: Context, wristHeartData: WristHistoryDataResult.WristHeartData): Intent {
            val intent = Intent(context, WristHeartDetailActivity::class.java)
            intent.putExtra(KEY_GET_HEART_DATA, wristHeartData as Parcelable)
            return intent
        }
    }
}
