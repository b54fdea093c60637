/*
 * Shows one member's body measurements as a scrollable line chart, with tabs for the period, a
 * day-part picker and a horizontal strip for choosing which index to plot. refreshData is the
 * central path: it asks ChartPresenter for daily, average and raw lists for the current member,
 * period label and day part, and thins them to one entry per month in year mode. It then hands off
 * to selectDisplayList and renderChart, and renderChart finishes by calling showLineData to build
 * the line data set. Tab clicks, the day-part popup and local data-change broadcasts all go back
 * through refreshData. Choosing a different index only re-selects and re-renders the lists already
 * loaded.
 */
package com.torravel.health.chart.view.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.torravel.health.base.BaseFragment
import com.torravel.health.base.BasePresenter
import com.torravel.health.base.adapter.ListAdapter
import com.torravel.health.base.adapter.ListAdapterItem
import com.torravel.health.base.view.activity.BaseActivity
import com.torravel.health.chart.model.ChartIndex
import com.torravel.health.chart.model.ChartIndexItem
import com.torravel.health.chart.presentation.ChartPresenter
import com.torravel.health.chart.presentation.ChartView
import com.torravel.health.chart.view.formatter.ChartValueFormatter
import com.torravel.health.chart.view.formatter.DateAxisValueFormatter
import com.torravel.health.domain.other.date.DateUtils
import com.torravel.health.domain.base.format.FormatUtils
import com.torravel.health.domain.base.log.LogUtils
import com.torravel.health.domain.base.unit.UnitSettings
import com.torravel.health.extension.horizontalLayout
import com.torravel.health.extension.linearPadding
import com.torravel.health.extension.nextViewId
import com.torravel.health.extension.setTextStyle
import com.torravel.health.measure.model.MeasuredDataModel
import com.torravel.health.measure.view.activity.NewHistoryActivity
import com.torravel.health.other.image.ImageUtils
import com.torravel.health.other.statistics.EventTracker
import com.torravel.health.other.widget.popup.ImageTextPopupWindow
import com.torravel.health.other.widget.titlebar.TitleBar
import com.torravel.health.user.model.UserManager
import com.dravanex.health.R

import java.util.ArrayList
import java.util.Date

import org.jetbrains.anko.*
import org.jetbrains.anko.recyclerview.v7.recyclerView

class ChartFragment : BaseFragment(), ChartView {
    private lateinit var mChart: LineChart

    private lateinit var xAxisFormatter: DateAxisValueFormatter
    private lateinit var dateArray: Array<Date>
    private lateinit var firstDate: Date

    private lateinit var values: ArrayList<Entry>

    private lateinit var dateValueTv: TextView
    private lateinit var dayPartTv: TextView

    private lateinit var indexRlv: RecyclerView

    private var needRefresh = false

    /**
     * Every presenter query uses this id, and so does the lazy userModel. It must be set before
     * userModel is first read, which happens when initView runs from createLayout.
     */
    private var memberId: Long = 0

    fun setNeedRefresh(k1: Boolean) {
        needRefresh = k1
    }

    fun getMemberId(): Long {
        return memberId
    }

    fun setMemberId(memberId: Long) {
        this.memberId = memberId
    }

    private var periodIndex: Int = 0
    private var selectedDate: Date? = null //当前在tabView 上面显示的 时间

    private var hasData = false

    /**
     * A reload after data changes elsewhere: the update-all action also clears needRefresh, and
     * the three delete actions just reload. It always reloads with the current dayPart. initView
     * registers it and onDestroy unregisters it.
     */
    private val dataReceiver = object : BroadcastReceiver(){
        override fun onReceive(c: Context?, intent: Intent?) {
            val action = intent?.action

            if (action == "action_measured_data_update_all") {
                setNeedRefresh(false)
                refreshData(dayPart)
            }

            if (action == "action_delete_master_data" || action == "action_delete_baby_data" || action == "action_delete_family_data") {
                refreshData(dayPart)
            }
        }
    }

    /**
     * This is resolved once, on first access, for whatever memberId holds at that moment. Later
     * calls to setMemberId do not change it.
     */
    val userModel by lazy {
        getChartPresenter().getUserInfo(memberId)
    }

    /**
     * A member without a goal weight gets 0f, and renderChart treats 0f as no target, so no limit
     * line is drawn. Like userModel, this is computed once and cached.
     */
    val goalWeight by lazy {
        if (userModel?.hasGoalWeight() == true) {
            userModel!!.goalWeight
        } else 0f
    }

    fun getChartPresenter() :ChartPresenter = chartModel
    fun getPeriodNames() :Array<String> = periodNames
    fun setPeriodIndex(p:Int) { periodIndex = p }
    fun getPeriodIndex():Int = periodIndex
    fun getDayPartNames():Array<String> = dayPartNames
    fun setDayPart(s:String){ dayPart = s }
    fun getDayPart():String = dayPart
    fun setChartType(t: Int){ chartType = t }
    fun getChartType():Int = chartType
    fun getDateValueTv():TextView = dateValueTv
    fun getDayPartTv():TextView = dayPartTv
    fun getChart():LineChart = mChart
    fun getDateArray(): Array<Date> = dateArray

    /**
     * It is created together with the fragment and passed the fragment as its view.
     * getChartPresenter and getPresenter both return this instance.
     */
    private val chartModel = ChartPresenter(this)
    /**
     * periodIndex indexes into this array, and the chosen label is what refreshData sends to the
     * presenter. The tab loop also compares against the last label so it can leave out the
     * trailing separator.
     */
    private val periodNames = arrayOf("周", "月", "年")
    private var periodTvs = ArrayList<TextView>()

    /**
     * These strings, padding included, are sent to the presenter unchanged and are matched against
     * the popup selection. The last entry, the whole day, is the default.
     */
    private val dayPartNames = arrayOf("  上午  ", "  下午  ", "  全天  ")
    private var dayPart = dayPartNames[2]
    /**
     * This holds a ChartIndex type and is compared against ChartIndex type constants and each
     * item's type. Only onItemClick changes it.
     */
    private var chartType = ChartIndex.types[ChartIndex.weightType]

    /**
     * refreshData fills the daily, average and raw lists. selectDisplayList then points
     * displayList at one of them, depending on chartType.
     */
    private var displayList: List<MeasuredDataModel> = ArrayList()
    private var averageList: List<MeasuredDataModel> = ArrayList()
    private var dailyList: List<MeasuredDataModel> = ArrayList()
    private var rawList: List<MeasuredDataModel> = ArrayList()

    fun setDisplayCount(y: Int){ displayCount = y}

    /**
     * This is the number of points treated as one page, and dragging is enabled only when there
     * are more points than this. Tab clicks set it to 7, 30 or 12, refreshData clamps it to the
     * list size, and renderChart recomputes it for each period.
     */
    private var displayCount = 7


    private var valueFormatter = ChartValueFormatter()

    /**
     * This adapter builds the index strip. Each 80dp cell stacks a hidden marker image, a 40dp
     * icon and a name label. The label's 50dp top margin puts it below the icon, which sits at a
     * 10dp margin and is 40dp tall.
     */
    val indexRlyAdapter:ListAdapter<ChartIndexItem> by lazy {
        ListAdapter(listOf<ChartIndexItem>(),{
                object : ListAdapterItem<ChartIndexItem>(){
                    private lateinit var topImage:ImageView
                    private lateinit var indexImage: ImageView
                    private lateinit var nameTv: TextView
                    override fun createView(context: Context): View {
                        val itemView = context.frameLayout {
                            layoutParams = ViewGroup.LayoutParams(dip(80), ViewGroup.LayoutParams.MATCH_PARENT)
                            topImage = imageView {
                                id = nextViewId()
                                visibility = View.GONE
                            }.lparams {
                                gravity = Gravity.CENTER_HORIZONTAL
                            }

                            indexImage = imageView{
                                id = nextViewId()
                                scaleType = ImageView.ScaleType.CENTER
                            }.lparams(width = dip(40),height = dip(40)) {
                                topMargin = dip(10)
                                gravity = Gravity.CENTER_HORIZONTAL
                            }

                            nameTv = textView {
                                setTextStyle(15f, 0x999999)
                            }.lparams(width = ViewGroup.LayoutParams.WRAP_CONTENT,height = ViewGroup.LayoutParams.WRAP_CONTENT) {
                                topMargin = dip(50)
                                gravity = Gravity.CENTER_HORIZONTAL
                            }
                        }

                        return itemView
                    }

                    /**
                     * Only the item whose type equals chartType is highlighted, with the marker
                     * shown, an oval background in the theme colour, a white-tinted icon and
                     * theme-coloured text. Every other item is reset to grey so that recycled
                     * views lose any earlier highlight.
                     */
                    override fun bindData(data: ChartIndexItem, i: Int) {
                        nameTv.text = data.name
                        val bitmap = BitmapFactory.decodeResource(resources, data.imageRes)
                        if (chartType == data.type){
                            val bitmap1 = ImageUtils.createTintedBitmap(context, R.drawable.up_triangle, themeColor)
                            topImage.imageBitmap = bitmap1
                            topImage.visibility = View.VISIBLE
                            val drawable = GradientDrawable()
                            drawable.shape = GradientDrawable.OVAL
                            // OR-ing with -0x1000000 forces full alpha. For example, a themeColor
                            // of 0x3366CC becomes 0xFF3366CC, so the colour stays opaque even if
                            // themeColor has no alpha byte.
                            drawable.setColor(-0x1000000 or themeColor)
                            indexImage.background = drawable
                            indexImage.imageBitmap = ImageUtils.tintBitmap(Color.WHITE, bitmap)
                            nameTv.textColor = -0x1000000 or themeColor
                        }else{
                            topImage.visibility = View.GONE
                            indexImage.background = null
                            indexImage.imageBitmap = bitmap
                            nameTv.textColor = 0xFF999999.toInt()
                        }
                    }

                    /**
                     * Changing the index does not query the presenter again. refreshAll rebinds
                     * the strip so the highlight moves, then re-renders from the lists already
                     * loaded.
                     */
                    override fun onItemClick(data: ChartIndexItem, i: Int) {
                        setChartType(data.type)
                        refreshAll()
                    }
                }
            })
    }

    override fun createContentView(context: Context): View = createLayout(context)
    override fun getPresenter(): BasePresenter {
        return getChartPresenter()
    }

    override fun getViewContext(): Context {
        return ctx
    }

    override fun getTitleBar(): TitleBar {
        return (activity as BaseActivity).getTitleBar()
    }

    /**
     * The order of steps matters here. mChart is configured by setupChart before it is added.
     * initView runs last, because it touches indexRlv, dayPartTv and mChart and ends with
     * refreshData.
     */
    fun createLayout(context: Context): LinearLayout {
        val v = with(context) {
            linearLayout {
                orientation = LinearLayout.VERTICAL
                layoutParams = ViewGroup.LayoutParams(matchParent, matchParent)
                backgroundColor = -0x1
                //切换tab
                horizontalLayout {
                    id = nextViewId()
                    linearPadding()
                    val drawable = GradientDrawable()
                    drawable.cornerRadius = dip(6).toFloat()
                    drawable.setStroke(dip(1), 0xFFEEEEEE.toInt())
                    background = drawable
                    // One equal-weight tab is created for each period label, and each tab is
                    // recorded in periodTvs in the same order as periodNames. That lets
                    // updatePeriodTabs index the tabs by periodIndex.
                    for (s in periodNames) {
                        textView {
                            gravity = Gravity.CENTER
                            textSize = 14f
                            textColor = 0xFF999999.toInt()
                            text = s
                            setOnClickListener {
                                // This loop just finds the position of the clicked label. For
                                // example, clicking the second label sets periodIndex to 1.
                                for (s1 in periodNames) {
                                    if (s1 == s) {
                                        setPeriodIndex(periodNames.indexOf(s1))
                                        break
                                    }
                                }
                                updatePeriodTabs()
                                // This gives the page size for the new period: 7 for index 0, 30
                                // for index 1, and 12 otherwise. refreshData and renderChart may
                                // lower it when there are fewer points.
                                when (getPeriodIndex()) {
                                    0 -> setDisplayCount(7)
                                    1 -> setDisplayCount(30)
                                    else -> setDisplayCount(12)
                                }
                                refreshData(getDayPart()) }
                        }.lparams(width = 0, height = matchParent) {
                            weight = 1f
                        }.run {
                            periodTvs.add(this)
                        }
                        // A 1dp divider goes after every tab except the one labelled with the last
                        // period name, so the dividers only fall between tabs.
                        if (s != "年") {
                            view { backgroundColor = 0xFFEEEEEE.toInt() }.lparams(width = dip(1), height = matchParent)
                        }
                    }
                    // This first call can run only after the loop above has filled periodTvs, and
                    // it highlights the default periodIndex 0.
                    updatePeriodTabs()
                }.lparams(width = matchParent, height = dip(25)) {
                    horizontalMargin = dip(20)
                    topMargin = dip(20)
                }
                //显示日期，和查看上下午数据
                relativeLayout {
                    dateValueTv = textView{
                        textSize = 16f
                        textColor = 0xFF999999.toInt()
                    }.lparams{
                        addRule(RelativeLayout.ALIGN_PARENT_START)
                        marginStart = dip(30)
                    }

                    dayPartTv =  textView {
                        id = nextViewId()
                        textSize = 16f
                        textColor = 0xFF000000.toInt() or themeColor
                        // The popup offers the three day parts with icons and preselects the
                        // current dayPart. A choice is stored and triggers a reload for that day
                        // part.
                        setOnClickListener {
                            val list = mutableListOf<Pair<Int,String>>()
                            list.add(Pair(R.drawable.morning_image,dayPartNames[0]))
                            list.add(Pair(R.drawable.afternoon_image,dayPartNames[1]))
                            list.add(Pair(R.drawable.all_day_image,dayPartNames[2]))
                            val d = ImageTextPopupWindow(context,themeColor,list,dayPart)
                            d.setOnSelectListener({
                                dayPart = it
                                refreshData(it)
                            })
                            d.show(dayPartTv,true)
                        }
                    }.lparams {
                        addRule(RelativeLayout.ALIGN_PARENT_END)
                        marginEnd = dip(30)
                    }
                }.lparams {
                    topMargin = dip(25)
                }

                //折线图图表
                mChart = LineChart(context).lparams(width = matchParent) {
                    weight = 1f
                    topMargin = dip(60)
                    bottomMargin = dip(20)
                }
                // The listeners and axis set-up are applied before the chart is added to the
                // layout and before any data exists.
                this@ChartFragment.setupChart()
                addView(mChart)

                indexRlv = recyclerView {
                    layoutManager = LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false)
                    adapter = indexRlyAdapter
                }.lparams(width = matchParent,height = dip(80)){
                    gravity = Gravity.BOTTOM
                    bottomMargin = dip(30)
                }
                initView()
            }
        }
        return v
    }

    /**
     * This method installs the tap and drag listeners and the static axis, legend and touch
     * settings. renderChart later supplies the data-dependent axis values.
     */
    fun setupChart() {
        mChart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry?, h: Highlight?) {
                // Entries are created at x positions 0 to n-1, in the same order as dateArray. So
                // the number taken from the tapped entry indexes the date whose history screen
                // opens for the current member.
                val index = e!!.i().toInt() // 折线数据点位置
                val intent = NewHistoryActivity.newIntentByDate(ctx, DateUtils.dateToString(getDateArray()[index]), getMemberId())
                startActivity(intent)
            }

            override fun onNothingSelected() {

            }

        })

        mChart.setDrawGridBackground(false)
        mChart.setDescription("")
        mChart.setNoDataTextDescription("You need to provide data for the chart.")

        mChart.setTouchEnabled(true)
        mChart.isDragEnabled = true
        mChart.setScaleEnabled(false)
        mChart.setPinchZoom(true)

        mChart.setMinOffset(0.0f)
        mChart.setLogEnabled(false)

        mChart.setDragListener(object : com.github.mikephil.charting.charts.BarLineChartBase.OnDragListener{
            override fun onDrag() {
                val u = getChart().xAxis.u()
                // The x-axis value is truncated to an index into dateArray, and the header shows
                // that date's year and month.
                getDateValueTv().text = DateUtils.formatDate(getDateArray()[u.toInt()], "yyyy年MM月")
            }
        })

        // The formatter is given the periodIndex that applies at set-up time. renderChart calls
        // setPeriod each time it renders so the formatter follows tab changes.
        xAxisFormatter = DateAxisValueFormatter(mChart, periodIndex)
        val xAxis = mChart.xAxis
        xAxis.a(10f, 10f, 0f)
        xAxis.a(XAxis.XAxisPosition.BOTTOM)
        // The value passed here depends on the period: 8 for index 0, 6 for index 1 and 13
        // otherwise. renderChart calls the same method again with a value based on the data count.
        if (this.periodIndex == 0) {
            mChart.xAxis.a(8)
        } else if (this.periodIndex == 1) {
            mChart.xAxis.a(6)
        } else {
            mChart.xAxis.a(13)
        }
        xAxis.e(5f)
        xAxis.d(20f)
        xAxis.c(0xFF999999.toInt())
        xAxis.a(xAxisFormatter)

        val leftAxis = mChart.axisLeft
        leftAxis.n()
        leftAxis.a(10f, 10f, 0f)
        leftAxis.e(false)
        leftAxis.c(false)
        leftAxis.b(true)

        mChart.axisRight.c(false)
        mChart.setDragDecelerationEnabled(true)

        mChart.legend.a(Legend.LegendForm.LINE)
        mChart.invalidate()
    }

    /**
     * This runs once per layout creation. It logs the view event, fills the index strip, sets the
     * strip's visibility, registers the receiver and does the first load.
     */
    fun initView() {
        EventTracker.onEvent(context, "view_measure_chart")
        indexRlyAdapter.reset(buildIndexList())

        // If reading userModel fails, for example because it is null, the strip's visibility falls
        // back to the current user's setting.
        try {
            indexRlv.visibility = if (userModel!!.hidesIndexList()) View.GONE else View.VISIBLE
        }catch (e: Exception){
            e.printStackTrace()
            LogUtils.logInfo("NewChartFragment--396:"+ e.message)
            indexRlv.visibility = if (!UserManager.getCurrentUser()!!.hidesIndexList()) View.VISIBLE else View.GONE
        }

        val itfil = IntentFilter().apply {
            addAction("action_measured_data_update_all")
            addAction("action_delete_master_data")
            addAction("action_delete_family_data")
            addAction("action_delete_baby_data")
        }
        LocalBroadcastManager.getInstance(ctx).registerReceiver(dataReceiver,itfil)
        refreshData(dayPart)
    }

    /**
     * The period label and day-part string passed to all three queries must match the values in
     * periodNames and dayPartNames. An empty daily list clears every list and the chart, whatever
     * the other two lists hold.
     */
    fun refreshData(choseStr:String) {
        dayPartTv.text = "数据来源:$choseStr"

        // Daily, average and raw lists are all read for memberId.
        val list = getChartPresenter().getDailyDataList(memberId, periodNames[periodIndex],choseStr)
        val list1 = getChartPresenter().getAverageDataList(memberId, periodNames[periodIndex],choseStr)
        val o = UserManager.getCurrentUser()!!
        val list3 = getChartPresenter().getRawDataList(memberId,periodNames[periodIndex],choseStr) as ArrayList<MeasuredDataModel>

        // hasData depends only on raw data. buildIndexList uses it to decide whether to list the
        // entries at positions 3 and 4.
        hasData = (list3.isNotEmpty())
        indexRlyAdapter.reset(buildIndexList())

        if (list.isEmpty()) {
            averageList = emptyList()
            dailyList = emptyList()
            rawList = emptyList()

            mChart.setNoDataText("")
            mChart.data = null
            mChart.setNoDataTextDescription("暂无数据")
            mChart.invalidate()

        } else {
            // In year mode, each list keeps an entry when the next entry falls in a different
            // month, and the final entry is always appended. For example, dates Jan 3, Jan 20 and
            // Feb 5 reduce to Jan 20 and Feb 5.
            if (periodIndex == 2) {
                val averageListTmp = ArrayList<MeasuredDataModel>()
                for (i in list1.indices) {
                    if (i + 1 <= list1.size - 1) {
                        if (!DateUtils.isSameMonth(list1[i + 1].date, list1[i].date)) {
                            averageListTmp.add(list1[i])
                        }
                    }
                }
                if (list1.size != 0) averageListTmp.add(list1[list1.size - 1])
                averageList = averageListTmp

                val dailyListTmp = ArrayList<MeasuredDataModel>()
                for (i in list.indices) {
                    if (i + 1 <= list.size - 1) {
                        if (!DateUtils.isSameMonth(list[i + 1].date, list[i].date)) {
                            dailyListTmp.add(list[i])
                        }
                    }
                }
                // No size check is needed here because this branch runs only when list is
                // non-empty. The average and raw lists may be empty, so they are guarded.
                dailyListTmp.add(list[list.size - 1])
                dailyList = dailyListTmp

                val rawListTmp = ArrayList<MeasuredDataModel>()
                for (i in list3.indices) {
                    if (i + 1 <= list3.size - 1) {
                        if (!DateUtils.isSameMonth(list3[i + 1].date, list3[i].date)) {
                            rawListTmp.add(list3[i])
                        }
                    }
                }
                if (list3.size != 0) rawListTmp.add(list3[list3.size - 1])
                rawList = rawListTmp
            } else {
                averageList = list1
                dailyList = list
                rawList = list3
            }

            selectDisplayList()
            // 只有一页数据时 限制 Dragg
            mChart.isDragEnabled = displayList.size > displayCount
            if (displayList.size <= displayCount) {
                displayCount = displayList.size
            }

            renderChart()
        }
    }

    /**
     * This is the source rule for each index: weight and BMI use the daily list, heart rate and
     * cardiac index use the raw list, and every other index uses the average list.
     */
    private fun selectDisplayList() {
        if (chartType == ChartIndex.weightType || chartType == ChartIndex.bmiType) {
            displayList = dailyList
        } else if (chartType == ChartIndex.heartRateType || chartType == ChartIndex.cardiacIndexType) {
            displayList = rawList
        } else {
            displayList = averageList
        }
    }

    /**
     * This method rebuilds the dates, values and axis settings from displayList, then calls
     * showLineData. It can run without reloading, as refreshAll does.
     */
    fun renderChart() {

        // The no-data path clears the chart and selectedDate. It runs when there are no points, or
        // when the current user is under 10 and the index is neither weight nor BMI.
        if (displayList.size == 0 || (UserManager.getCurrentUser()!!.calculateAge() < 10 && chartType != ChartIndex.weightType && chartType != ChartIndex.bmiType)) {
            mChart.setNoDataText("暂无数据")
            mChart.setNoDataTextDescription("")
            mChart.data = null
            selectedDate = null
            mChart.invalidate()
            return
        }

        firstDate = displayList[0].date
        xAxisFormatter.setPeriod(periodIndex)
        // dateArray mirrors displayList index for index. Both the x-axis formatter and the tap and
        // drag listeners look dates up by position in it.
        dateArray = Array<Date>(displayList.size) {
            val date = displayList[it].date
            date
        }
        // The header shows the latest date in the list. This does not depend on the list's order.
        selectedDate = dateArray.max()!!
        dateValueTv.text = DateUtils.formatDate(selectedDate, "yyyy年MM月")

        xAxisFormatter.setDates(dateArray)

        val scaleValue: Array<Float?> = Array(displayList.size){
            val result = getIndexValue(chartType, displayList[it])
            result
        }
        // These calls are safe because displayList is non-empty here. The maximum is multiplied by
        // 1.1 and the minimum divided by 1.1 before both go to the left axis. For example, values
        // from 50 to 80 pass 88 and about 45.45.
        val maxVal = scaleValue.filterNotNull().max()!!
        val minVal = scaleValue.filterNotNull().min()!!
        mChart.axisLeft.c(maxVal * 1.1F)
        mChart.axisLeft.b(minVal / 1.1F)
        mChart.axisLeft.n()

        // The goal is doubled in jin units to match getIndexValue, which doubles weight whenever
        // the unit is not kg. For example, a 60 kg goal becomes 120.
        var targetWeightValue = goalWeight
        if (UnitSettings.getInstance().isJinUnit()) {
            targetWeightValue = goalWeight * 2
        }
        // The target line is added only for the weight index, only when a goal exists, and only
        // when the goal lies between 0.9 times the minimum and 1.1 times the maximum.
        if (chartType == ChartIndex.weightType && targetWeightValue != 0f && targetWeightValue >= minVal * 0.9 && targetWeightValue <= maxVal * 1.1) {
            val targetWeightLineLegend = LimitLine(targetWeightValue, FormatUtils.formatWeight(targetWeightValue))
            targetWeightLineLegend.a(1f)
            targetWeightLineLegend.a(10f, 5f, 0f)
            targetWeightLineLegend.a(LimitLine.LimitLabelPosition.RIGHT_TOP)
            targetWeightLineLegend.f(16f)
            targetWeightLineLegend.c(themeColor)
            targetWeightLineLegend.a(themeColor)
            mChart.axisLeft.a(targetWeightLineLegend)
        }
        val dataCount = displayList.size
        mChart.setMaxVisibleValueCount(dataCount + 1)
        // limit
        if (periodIndex == 0) {
            if (dataCount >= 7) {
                this.mChart.xAxis.a(8)
            } else {
                this.mChart.xAxis.a(dataCount + 1)
            }
            displayCount = mChart.xAxis.k() - 1
        } else if (periodIndex == 1) {
            this.mChart.setmIsDrawValue(false)
            this.mChart.setMaxVisibleValueCount(dataCount)
            // For index 1 and the year period, the value passed to the x axis comes from
            // calculateLabelCount, and value drawing is turned off.
            this.mChart.xAxis.a(calculateLabelCount(dataCount))
            displayCount = if (dataCount >= 30) 30 else dataCount
        } else {
            this.mChart.setmIsDrawValue(false)
            this.mChart.setMaxVisibleValueCount(dataCount)
            this.mChart.xAxis.a(calculateLabelCount(dataCount))
            displayCount = if (dataCount >= 12) 12 else dataCount
        }
        // 只有一页数据时 限制 Dragg
        this.mChart.isDragEnabled = scaleValue.size > displayCount
        mChart.xAxis.b(dataCount - 1 + 0.5f, 0 - 0.5f, displayCount)
        mChart.xAxis.b(dataCount-1 - mChart.xAxis.w + 0.5f)
        mChart.xAxis.c(dataCount-1 + 0.5f)

        // One entry is created per value, with its x equal to the value's position. Every value is
        // non-null here because getIndexValue returns a Float for every type.
        values = ArrayList()
        var index = 0
        for (i in scaleValue.indices) {
            val flo = scaleValue[i]!!
            values.add(Entry(index.toFloat(), flo))
            index++
        }

        showLineData()
    }

    /**
     * This builds a single data set from values in the theme colour and leaves the chart unchanged
     * when values is empty. The value formatter is switched to the current chartType so labels
     * suit that index.
     */
    fun showLineData() {
        if (values.size != 0){

            val set1 = LineDataSet(values, "Northwind")

            set1.b(intArrayOf(themeColor))
            set1.b(themeColor)
            // Above API 18, the data set gets a vertical gradient that runs from the theme colour
            // at zero alpha at the bottom to fully opaque at the top. Older versions use the other
            // branch, which passes 0x00000000 instead.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                val preColor: Int

                preColor = Color.argb(0, Color.red(themeColor), Color.green(themeColor), Color.blue(themeColor))
                val nextColor = Color.argb(255, Color.red(themeColor), Color.green(themeColor), Color.blue(themeColor))
                val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, intArrayOf(preColor, nextColor))
                set1.a(gradientDrawable)
            } else {
                set1.g(0x00000000)
                set1.h(0x00000000)
            }

            set1.a(10f, 0f, 0f)
            set1.b(10f, 0f, 0f)
            set1.c(themeColor)

            set1.d(1f)
            set1.c(3f)
            set1.d(false)

            set1.a(9f)

            set1.e(true)

            valueFormatter.setMode(chartType)
            set1.a(valueFormatter)
            val dataSets = ArrayList<LineDataSet>()
            dataSets.add(set1) // add the datasets

            val data = LineData(dataSets)
            mChart.data = data
            mChart.invalidate()

        }
    }

    /**
     * This maps a point count to a count used for the x axis: 30 or more gives 7, 20 gives 20/4+1
     * = 6, 10 gives 10/2+1 = 6, and 5 gives 6.
     */
    fun calculateLabelCount(i: Int): Int {
        var valueCount = i
        when {
            valueCount >= 30 -> valueCount = 6
            valueCount > 24 -> valueCount /= 5
            valueCount > 18 -> valueCount /= 4
            valueCount > 12 -> valueCount /= 3
            valueCount > 6 -> valueCount /= 2
        }
        valueCount++
        return valueCount
    }

    /**
     * All tabs are first reset to grey text with no background, and then the tab at periodIndex is
     * filled with the theme colour and given white text.
     */
    fun updatePeriodTabs() {
        for (i in periodTvs.indices) {
            val v = periodTvs[i]
            v.textColor = 0xFF999999.toInt()
            v.background = null
        }

        val v = periodTvs[periodIndex]
        v.textColor = -0x1

        val background = GradientDrawable()
        if (periodIndex == 0) {
            val r = ctx.dip(6).toFloat()
            // cornerRadii holds x,y pairs for the corners in the order top-left, top-right,
            // bottom-right, bottom-left. The first tab rounds only its left corners and the last
            // tab only its right corners, matching the container's 6dp rounded border.
            background.cornerRadii = floatArrayOf(r, r, 0f, 0f, 0f, 0f, r, r)
            background.setColor(themeColor)
            v.background = background
        } else if (periodIndex == 2) {
            val r = ctx.dip(6).toFloat()
            background.cornerRadii = floatArrayOf(0f, 0f, r, r, r, r, 0f, 0f)
            background.setColor(themeColor)
            v.background = background
        } else {
            v.setBackgroundColor(-0x1000000 or themeColor)
        }
    }

    /**
     * This re-renders the chart from the lists already loaded, so a change of index shows without
     * querying the presenter again.
     */
    fun refreshAll() {
        indexRlyAdapter.notifyDataSetChanged()
        selectDisplayList()
        renderChart()
    }

    /**
     * This matches the registration made in initView, so the receiver stops triggering reloads
     * after the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(ctx).unregisterReceiver(dataReceiver)
    }

    /**
     * Each ChartIndex name becomes an item with the image and type at the same position. Without
     * raw data, positions 3 and 4 are left out. A member who shows only basic indexes gets just
     * the first two items, which assumes at least two exist.
     */
    fun buildIndexList(): List<ChartIndexItem> {
        val list = mutableListOf<ChartIndexItem>()
        var i = 0
        for (o in ChartIndex.names) {
            if (hasData) {
                list.add(ChartIndexItem(ChartIndex.names[i], ChartIndex.images[i], ChartIndex.types[i]))
            } else {
                if (i != 3 && i!=4) {
                    list.add(ChartIndexItem(ChartIndex.names[i], ChartIndex.images[i], ChartIndex.types[i]))
                }
            }
            i++
        }
        if (userModel != null) {
            if (userModel!!.showsBasicIndexesOnly()) {
                return list.subList(0, 2).toList()
            }
        }
        return list
    }

    /**
     * This turns one measurement into the plotted number for an index type. Weight is doubled when
     * the unit is not kg, and visceral fat is multiplied by 10, so 1.2 becomes 12. Any unmatched
     * type yields 0f.
     */
    fun getIndexValue(i: Int, model: MeasuredDataModel): Float {
        var value = 0f
        when (i) {
            ChartIndex.weightType -> value = if (UnitSettings.getInstance().isKgUnit()) {
                model.weight
            } else {
                model.weight * 2
            }
            ChartIndex.bmiType -> value = model.bmi
            ChartIndex.bodyFatType -> value = model.bodyFat
            ChartIndex.subcutaneousFatType -> value = model.subcutaneousFat
            ChartIndex.bodyWaterType -> value = model.bodyWater
            ChartIndex.visceralFatType -> value = model.visceralFat * 10
            ChartIndex.skeletalMuscleType -> value = model.skeletalMuscle
            ChartIndex.muscleMassType -> value = model.muscleMass
            ChartIndex.boneMassType -> value = model.boneMass
            ChartIndex.proteinType -> value = model.protein
            ChartIndex.bmrType -> value = model.bmr
            ChartIndex.leanBodyMassType -> value = model.leanBodyMass
            ChartIndex.bodyAgeType -> value = model.bodyAge
            ChartIndex.heartRateType -> value = model.heartRate
            ChartIndex.cardiacIndexType -> value = model.cardiacIndex
            else -> {
            }
        }

        return value
    }
}
