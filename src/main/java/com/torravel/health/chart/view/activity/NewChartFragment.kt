/*
 * Draws one member's body or heart readings as a scrollable line chart and rebuilds it whenever
 * the period, part of the day or index changes. getDayPartDataList is the path to new data: it
 * stores the day part, asks the presenter for records and hands them to renderChart. renderChart
 * keeps only positive values of the current index, places them at x = 0, 1, 2 … and fills
 * dateArray so the x labels and the month text can turn an x back into a date. initView must run
 * first, since every later step writes to the views it creates.
 */
package com.torravel.health.chart.view.activity

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.github.mikephil.charting.charts.BarLineChartBase
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.torravel.health.base.KotlinFragment
import com.torravel.health.base.adapter.ListAdapter
import com.torravel.health.base.view.activity.BaseActivity
import com.torravel.health.chart.model.IndexConstant
import com.torravel.health.chart.model.IndexData
import com.torravel.health.chart.presentation.NewChartPresenter
import com.torravel.health.chart.presentation.NewIChartView
import com.torravel.health.domain.other.date.DateUtils
import com.torravel.health.measure.model.MeasuredDataModel
import com.torravel.health.other.widget.titlebar.TitleBar
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.onClick
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import java.util.Date

/**
 * 趋势图: one member's measurements as a line, for the chosen index (IndexConstant type), period
 * tab (周 / 月 / 年, showing 7, 30 or 12 points at once) and part of the day (上午 / 下午 / 全天).
 * The tabs, the day-part popup and the index row are built by TimeTabClickListener,
 * DayPartClickListener and IndexRlyAdapterFactory, which read and set the fields below.
 */
class NewChartFragment : KotlinFragment<NewChartPresenter, NewIChartView>(), NewIChartView {

    override val presenter = NewChartPresenter(this)

    override val titleBar: TitleBar?
        get() = (activity as? BaseActivity)?.titleBar

    /**
     * Stays 0 unless setUserId runs first; every reload asks the presenter for this id.
     */
    private var userId: Long = 0

    /** The member whose chart is shown; set before the fragment is added. */
    fun setUserId(id: Long) {
        userId = id
    }

    /** Period names, in the order that windowNum follows (7, 30, 12). The repository reads them. */
    val timeStrs = arrayOf("周", "月", "年")
    /**
     * Index into timeStrs and timeTvs; 2 (年) also switches the x labels to yyyy/MM.
     */
    var curTimeIndex = 0
    /**
     * renderChart shows at most this many points and scrolls so the last windowNum are in view.
     */
    var windowNum = 7

    /** Day-part names exactly as the repository matches them, padding included; 全天 by default. */
    val oneDayPartStrs = arrayOf("  上午  ", "  下午  ", "  全天  ")
    var curDayPartString = oneDayPartStrs[2]

    /**
     * Chooses which MeasuredDataModel field valueOf plots and, for heart rate and heart index,
     * which presenter list is loaded.
     */
    var curIndexType = IndexConstant.TYPE_WEIGHT

    lateinit var dayPartTv: TextView
    lateinit var dateValueTv: TextView
    lateinit var mChart: LineChart
    private lateinit var timeLayout: _LinearLayout
    private val timeTvs = ArrayList<TextView>()

    /**
     * Records as the presenter returned them for the last load, before non-positive values are
     * dropped.
     */
    private var dataList: List<MeasuredDataModel> = ArrayList()
    /**
     * dateArray[i] is the date of the point at x = i, so it is rebuilt together with the entries.
     */
    private var dateArray: Array<Date> = arrayOf()

    private val indexAdapter: ListAdapter<IndexData> by lazy { IndexRlyAdapterFactory(this)() }

    override fun initView(context: Context): View = with(context) {
        verticalLayout {
            backgroundColor = Color.WHITE
            timeLayout = linearLayout {
                orientation = LinearLayout.HORIZONTAL
                // Emptied first so a rebuilt view does not keep tabs from an earlier one.
                timeTvs.clear()
                for (s in timeStrs) {
                    val tv = textView(s) {
                        gravity = Gravity.CENTER
                        textSize = 14f
                        setPadding(0, dip(5), 0, dip(5))
                    }.lparams(width = 0, height = wrapContent, init = TextViewWeightParams)
                    timeTvs.add(tv)
                }
            }.lparams(width = matchParent, height = wrapContent, init = HorizontalMarginParams(this)) as _LinearLayout
            for (tv in timeTvs) {
                tv.onClick(TimeTabClickListener(tv.text.toString(), timeLayout, this@NewChartFragment, context))
            }
            relativeLayout {
                dateValueTv = textView {
                    textSize = 14f
                    textColor = 0xFF999999.toInt()
                }.lparams(width = wrapContent, height = wrapContent, init = RelativeStartMarginParams(this as _RelativeLayout))
                dayPartTv = textView(curDayPartString) {
                    textSize = 14f
                    textColor = 0xFF999999.toInt()
                }.lparams(width = wrapContent, height = wrapContent, init = NewChartEndRuleParams(this as _RelativeLayout))
                dayPartTv.onClick(DayPartClickListener(this@NewChartFragment, context))
            }.lparams(width = matchParent, height = wrapContent, init = NewChartTopMarginParams(this))
            mChart = LineChart(context)
            addView(mChart, LinearLayout.LayoutParams(matchParent, 0).apply(NewChartWeightMarginsParams(this)))
            recyclerView {
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                adapter = indexAdapter as RecyclerView.Adapter<*>
            }.lparams(width = matchParent, height = dip(80), init = NewChartBottomGravityParams(this))
            // The chart is configured, the index row filled and the tab highlighted before the
            // first load, which writes to dayPartTv, dateValueTv and mChart.
            setupChart()
            indexAdapter.reset(buildIndexList())
            setCurTimeTvBg()
            getDayPartDataList(curDayPartString)
        }
    }

    /** The index row: one cell per named position of IndexConstant's display order. */
    private fun buildIndexList(): List<IndexData> {
        val list = ArrayList<IndexData>()
        // nameArray, imageResArray and IndexTypeAry must line up index for index; a shorter image
        // or type array would throw.
        for (i in IndexConstant.nameArray.indices) {
            list.add(IndexData(IndexConstant.nameArray[i], IndexConstant.imageResArray[i], IndexConstant.IndexTypeAry[i]))
        }
        return list
    }

    private fun setupChart() {
        mChart.setNoDataText("暂无数据")
        mChart.setDescription("")
        mChart.setTouchEnabled(true)
        mChart.isDragEnabled = true
        // With scaling off, setVisibleXRangeMaximum fixes how many points are in view and only
        // dragging moves it.
        mChart.setScaleEnabled(false)
        mChart.setPinchZoom(false)
        mChart.setDrawGridBackground(false)
        mChart.legend.isEnabled = false
        mChart.axisRight.isEnabled = false
        mChart.axisLeft.valueFormatter = EmptyAxisValueFormatter()
        mChart.axisLeft.setDrawGridLines(false)
        mChart.axisLeft.setDrawAxisLine(false)
        val xAxis = mChart.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawGridLines(false)
        // Granularity 1 keeps labels on whole x values, which the index lookup below expects.
        xAxis.granularity = 1f
        xAxis.textColor = 0xFF999999.toInt()
        xAxis.valueFormatter = object : IAxisValueFormatter {
            override fun getFormattedValue(value: Float, axis: AxisBase?): String {
                // x values are list indexes, so rounding gives the dateArray slot: 2.4 → 2, and
                // anything outside the array gets no label.
                val i = Math.round(value)
                if (i < 0 || i >= dateArray.size) return ""
                return DateUtils.dateToString(dateArray[i], if (curTimeIndex == 2) "yyyy/MM" else "MM/dd")
            }
        }
        // Dragging changes the last visible point, so the month text is refreshed.
        mChart.setDragListener(object : BarLineChartBase.OnDragListener {
            override fun onDrag() {
                showVisibleMonth()
            }
        })
    }

    /** Highlights the current period tab in the theme colour. */
    fun setCurTimeTvBg() {
        for (i in timeTvs.indices) {
            if (i == curTimeIndex) {
                timeTvs[i].backgroundColor = themeColor
                timeTvs[i].textColor = Color.WHITE
            } else {
                timeTvs[i].backgroundColor = Color.TRANSPARENT
                // OR-ing 0xFF000000 sets the alpha byte to full, so a translucent theme colour is
                // drawn opaque; the line and circles below do the same.
                timeTvs[i].textColor = themeColor or 0xFF000000.toInt()
            }
        }
    }

    private fun isHeartType() = curIndexType == IndexConstant.TYPE_HEARTRATE || curIndexType == IndexConstant.TYPE_HEARTINDEX

    /** Loads the member's records for the current period and the given part of the day, then draws them. */
    fun getDayPartDataList(dayPart: String) {
        curDayPartString = dayPart
        dayPartTv.text = "数据来源:$dayPart"
        // The period name itself goes to the presenter, e.g. curTimeIndex 1 passes 月.
        val timeLimit = timeStrs[curTimeIndex]
        // Heart indexes read the list from getDataListForHeart; every other index uses
        // getOneDayOneDataList.
        dataList = if (isHeartType()) {
            presenter.getDataListForHeart(userId, timeLimit, dayPart)
        } else {
            presenter.getOneDayOneDataList(userId, timeLimit, dayPart)
        }
        renderChart()
    }

    /** Redraws for a newly chosen index; heart indexes read their own records. */
    fun resetChartDataWithIndex() {
        // Refreshes the index row so it redraws after curIndexType changed; the reload then picks
        // the presenter list by that type.
        indexAdapter.notifyDataSetChanged()
        getDayPartDataList(curDayPartString)
    }

    /**
     * Integer fields are widened to Float, and an unknown type gives 0, which renderChart then
     * drops.
     */
    private fun valueOf(model: MeasuredDataModel): Float = when (curIndexType) {
        IndexConstant.TYPE_WEIGHT -> model.weight
        IndexConstant.TYPE_BMI -> model.bmi
        IndexConstant.TYPE_BODYFAT -> model.bodyfat
        IndexConstant.TYPE_WATER -> model.water
        IndexConstant.TYPE_MUSCLE -> model.muscle
        IndexConstant.TYPE_BMR -> model.bmr
        IndexConstant.TYPE_FFM -> model.ffm
        IndexConstant.TYPE_SUBFAT -> model.subfat
        IndexConstant.TYPE_VISFAT -> model.visfat.toFloat()
        IndexConstant.TYPE_SKELETAL_MUSCLE -> model.skeletalMuscle
        IndexConstant.TYPE_BONE -> model.bone
        IndexConstant.TYPE_PROTEIN -> model.protein
        IndexConstant.TYPE_BODYAGE -> model.bodyage.toFloat()
        IndexConstant.TYPE_HEARTRATE -> model.heartRate.toFloat()
        IndexConstant.TYPE_HEARTINDEX -> model.heartIndex
        else -> 0f
    }

    private fun renderChart() {
        // Zero or negative counts as not measured, so such a record leaves neither a point nor a
        // gap, and the points stay packed at x = 0, 1, 2 …
        val shown = dataList.filter { valueOf(it) > 0f }
        dateArray = Array(shown.size) { shown[it].date }
        // With nothing to draw, the chart data is cleared so the no-data text shows, and the month
        // text is blanked.
        if (shown.isEmpty()) {
            dateValueTv.text = ""
            mChart.data = null
            mChart.invalidate()
            return
        }
        val values = NewChartEntryListFactory()
        shown.forEachIndexed { i, model -> values.add(Entry(i.toFloat(), valueOf(model))) }
        val set = LineDataSet(values, "")
        set.color = themeColor or 0xFF000000.toInt()
        set.setCircleColor(themeColor or 0xFF000000.toInt())
        set.lineWidth = 1.5f
        set.circleRadius = 3f
        set.setDrawValues(true)
        set.valueTextColor = 0xFF999999.toInt()
        mChart.data = LineData(set)
        // Example: 10 points on the week tab (windowNum 7) show 7 at a time, and the view starts
        // at x = 3, so the last seven points are in view.
        mChart.setVisibleXRangeMaximum(windowNum.toFloat())
        mChart.moveViewToX((shown.size - windowNum).toFloat())
        mChart.invalidate()
        showVisibleMonth()
    }

    /** Shows the month of the last point in view. */
    private fun showVisibleMonth() {
        if (dateArray.isEmpty()) return
        // Rounds the right edge to an index and clamps it: highestVisibleX 9.3 over 10 dates gives
        // 9, and 12.0 is clamped to 9.
        val i = Math.min(dateArray.size - 1, Math.max(0, Math.round(mChart.highestVisibleX)))
        dateValueTv.text = DateUtils.dateToString(dateArray[i], "yyyy年MM月")
    }
}
