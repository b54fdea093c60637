/*
 * Shows one day's sleep records as a segmented bar chart with total, deep, light and awake
 * durations, and lets the user step the shown day backward or forward. The starting day comes from
 * a WristSweepData extra read in initView, which also builds the whole layout in code. Each day
 * change or initData call asks the presenter for that day's "sleep" records, and rendDetailView
 * receives them. rendDetailView splits the records into gap-free runs, setChartData turns them
 * into positioned bars, and setSweepData fills the text totals. currentDateString is the shared
 * state that the arrows, resetView, initData and the empty-data message all read.
 */
package com.torravel.health.chart.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.torravel.health.R
import com.torravel.health.base.KotlinActivityWithPresenter
import com.torravel.health.chart.apiresult.WristHistoryDataResult
import com.torravel.health.chart.apiresult.WristPeyDayDetailResult
import com.torravel.health.chart.presentation.WristSweepDetailPresenter
import com.torravel.health.chart.presentation.WristSweepDetailView
import com.torravel.health.chart.view.widget.DataElement
import com.torravel.health.chart.view.widget.DataSeries
import com.torravel.health.chart.view.widget.RangeBarChartOnGestureListener
import com.torravel.health.chart.view.widget.SweepDetailView
import com.torravel.health.chart.view.widget.ThreeTwoLineTvView
import com.torravel.health.domain.other.date.DateUtils
import com.torravel.health.domain.other.log.LogUtils
import com.torravel.health.domain.other.string.StringUtils
import com.torravel.health.extension.viewId
import com.torravel.health.other.image.ImageUtils
import com.torravel.health.other.toast.ToastMaker
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageBitmap
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.onClick
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import java.util.ArrayList
import java.util.Date

/**
 * 睡眠详情页面
 */
class WristSweepDelDefActivity : KotlinActivityWithPresenter<WristSweepDetailPresenter,WristSweepDetailView>(),WristSweepDetailView {
    /**
     * Set in initView from the launch intent, so it and the other lateinit views exist only after
     * initView has run.
     */
    lateinit  var sweepData:WristHistoryDataResult.WristSweepData
    lateinit var topTimeTv:TextView
    /**
     * Day currently shown, in the string form DateUtils converts to and from; the arrow handlers
     * replace it.
     */
    lateinit  var currentDateString:String
    lateinit var mChart:SweepDetailView
    lateinit var noDataTv:TextView
    lateinit var averageSweepTimeTv:TextView
    lateinit var threeTwoLineView:ThreeTwoLineTvView

    companion object {
        const val KEY_GET_SWEEP_DATA = "key_get_sweep_data"

        /**
         * initView reads this extra back with getParcelableExtra under the same key, so sweepData
         * must stay Parcelable and the key must stay unchanged.
         */
        fun getCallIntent(context: Context, sweepData: WristHistoryDataResult.WristSweepData): Intent {
            val intent = Intent(context, WristSweepDelDefActivity::class.java)
            intent.putExtra(KEY_GET_SWEEP_DATA, sweepData)
            return intent;
        }
    }

    /**
     * Built during field initialization with this activity as its view, before any view exists.
     */
    override val presenter = WristSweepDetailPresenter(this)


    /**
     * Both the base activity and WristSweepDetailView supply navigate, so Kotlin requires an
     * explicit choice; this picks the interface's default implementation.
     */
    override fun navigate(intent: Intent) {
        super<WristSweepDetailView>.navigate(intent)
    }

    override fun navigateAndFinish(intent: Intent) {
        super<WristSweepDetailView>.navigateAndFinish(intent)
    }

    override fun initView() {
        // A missing extra makes the lateinit assignment fail, so this screen must be started
        // through getCallIntent.
        sweepData = intent.getParcelableExtra(KEY_GET_SWEEP_DATA)
        currentDateString = sweepData.dayString
        verticalLayout {
            val caption = "睡眠详情"
            titleBar(caption,rightIv = R.drawable.wrist_question,rightClickAction = {startActivity(Intent(this@WristSweepDelDefActivity, WristExplainActivity::class.java))})

            relativeLayout {
                topTimeTv = textView {
                    id = viewId()
                    textColor = 0xff666666.toInt()
                    textSize = 16f
                    text = DateUtils.stringToFormatString(currentDateString)
                }.lparams() {
                    topMargin = dip(5)
                    addRule(RelativeLayout.CENTER_HORIZONTAL)
                }
                imageView {
                    id = viewId()
                    imageBitmap = ImageUtils.replaceColorPix(themeColor,BitmapFactory.decodeResource(resources,R.drawable.left_arrow))
                    gravity = Gravity.CENTER
                    scaleType = ImageView.ScaleType.CENTER
                    onClick {
                        // Moves back one day with no lower limit, then resetView clears the old
                        // figures and reloads.
                        currentDateString = DateUtils.dateToString(DateUtils.getDifferDay(DateUtils.stringToDate(currentDateString), -1))
                        resetView()
                    }
                }.lparams(dip(35), dip(35)) {
                    addRule(RelativeLayout.ALIGN_PARENT_START)
                    marginStart = dip(45)
                }
                imageView {
                    id = viewId()
                    imageBitmap = ImageUtils.replaceColorPix(themeColor,BitmapFactory.decodeResource(resources,R.drawable.right_arrow))
                    gravity = Gravity.CENTER
                    scaleType = ImageView.ScaleType.CENTER
                    onClick {
                        val currentDate = DateUtils.stringToDate(currentDateString)
                        // Blocks stepping past today: if the shown day is the current date, a
                        // toast appears and nothing reloads.
                        if (DateUtils.isSameDay(currentDate, Date())) {
                            ToastMaker.show(this@WristSweepDelDefActivity, "已是最新日期")
                            return@onClick
                        }
                        currentDateString = DateUtils.dateToString(DateUtils.getDifferDay(currentDate, 1))
                        resetView()
                    }
                }.lparams(dip(35), dip(35)){
                    addRule(RelativeLayout.ALIGN_PARENT_END)
                    marginEnd = dip(45)
                }
            }.lparams(matchParent){
                topMargin = dip(20)
            }

            // The chart and noDataTv both take weight 1, and rendDetailView shows only one of them
            // at a time, so they share the same stretch of the column.
            mChart = SweepDetailView(context).lparams(matchParent) {
                weight = 1F
            }
            initChart()
            addView(mChart)

            noDataTv = textView {
                textSize = 16f
                textColor = Color.GRAY
                visibility = View.GONE
                gravity = Gravity.CENTER
            }.lparams(matchParent){
                weight = 1F
            }

            averageSweepTimeTv = textView {
                id = viewId()
                textColor = 0xff666666.toInt()
                textSize = 18f
                text = "全天睡眠 0小时0分"
            }.lparams(){
                bottomMargin = dip(20)
                gravity = Gravity.CENTER_HORIZONTAL
            }

            threeTwoLineView = ThreeTwoLineTvView(context).lparams(matchParent,wrapContent){
                bottomMargin = dip(30)
                topMargin = dip(5)
                gravity= Gravity.NO_GRAVITY
            }

            threeTwoLineView.setColorViewVisible(true)
            threeTwoLineView.setViewColor(themeColor)
            addView(threeTwoLineView)

            // Placeholder zero values; setSweepData later overwrites them with the real deep,
            // light and awake durations.
            threeTwoLineView.setStrings(arrayOf(
                arrayOf("0小时","0分","深睡"),
                arrayOf("0小时","0分","浅睡"),
                arrayOf("0小时","0分","清醒")
            ),true,true,0xff666666.toInt())

        }
    }

    fun initChart(){
    }

    /**
     * Puts every figure back to zero before the fetch, so the previous day's numbers do not stay
     * on screen while the new request runs or if it returns nothing.
     */
    fun resetView(){
        topTimeTv.text = DateUtils.stringToFormatString(currentDateString)
        mChart.invalidate()
        averageSweepTimeTv.text = "全天睡眠 0小时0分"
        threeTwoLineView.setStrings(arrayOf(
                arrayOf("0小时", "0分", "深睡"),
                arrayOf("0小时", "0分", "浅睡"),
                arrayOf("0小时", "0分", "清醒")
        ), true, true, 0xff666666.toInt())
        initData()
    }

    override fun initData() {
        presenter.getSweepDetailData("sleep",currentDateString)
    }

    /**
     * 睡眠详情数据
     */
    var list:ArrayList<WristPeyDayDetailResult.WristPeyDayDetailData> = ArrayList()
    /**
     * Groups of records from list in which each record starts exactly when the previous one ends;
     * setChartData draws one gap-separated block per group.
     */
    var departList:ArrayList<List<WristPeyDayDetailResult.WristPeyDayDetailData>> = ArrayList()
    override fun rendDetailView(list: ArrayList<WristPeyDayDetailResult.WristPeyDayDetailData>) {
        if(list.size>0){
            noDataTv.visibility = View.GONE
            mChart.visibility = View.VISIBLE
            if(this.list.size>0){
                this.list.clear()
            }
            if(this.departList.size>0){
                departList.clear()
            }
            this.list = list
            // Splits on gaps: records 22:00–23:00, 23:00–01:00 and 02:00–03:00 give two groups,
            // because 02:00 does not equal 01:00. The last open group is added after the loop.
            var addList:ArrayList<WristPeyDayDetailResult.WristPeyDayDetailData> = ArrayList()
            addList.add(list[0])
            for(i in 0..list.lastIndex-1){
                if(list[i+1].startTime==list[i].endTime){
                    addList.add(list[i+1])
                }else{
                    departList.add(addList)
                    addList = ArrayList()
                    addList.add(list[i+1])
                }
            }
            departList.add(addList)

            setChartData()
            setSweepData()


        }else{
            var currentDate = DateUtils.stringToDate(currentDateString)
            // The empty message names the window from 18:00 on the previous day to 18:00 on the
            // shown day.
            noDataTv.text = "${DateUtils.dateToString(DateUtils.getDifferDay(currentDate,-1),"MM月dd日")}18点到${DateUtils.dateToString(currentDate,"yyyy年MM月dd日")}18点\n之间没有睡眠数据"
            noDataTv.visibility = View.VISIBLE
            mChart.visibility = View.GONE
        }
    }
    private fun setSweepData(){
        var avgSweepTime = 0
        var deepSweepTime = 0
        var lightSeepTime = 0
        var soberTime = 0
        // Every record adds to the total, but only the types "deep", "light" and "sober" add to
        // the three breakdown figures. Any other type counts toward the total alone.
        for(i in 0..list.lastIndex){
            avgSweepTime += getMinuteRange(list[i].startTime,list[i].endTime)
            when(list[i].recordType){
                "deep" -> deepSweepTime += getMinuteRange(list[i].startTime,list[i].endTime)
                "light" -> lightSeepTime += getMinuteRange(list[i].startTime,list[i].endTime)
                "sober" -> soberTime += getMinuteRange(list[i].startTime,list[i].endTime)
            }
        }
        averageSweepTimeTv.text = "全天睡眠${StringUtils.formatDigit(DateUtils.minTransformToStr(avgSweepTime))}"
        val sweepDes1 = DateUtils.minTransformToStr2(deepSweepTime)
        val sweepDes2 = DateUtils.minTransformToStr2(lightSeepTime)
        val sweepDes3 = DateUtils.minTransformToStr2(soberTime)
        // minTransformToStr2 returns at least two parts, which fill the first two cells of each
        // row next to its label.
        val sweepDesString = arrayOf(arrayOf(sweepDes1.get(0),sweepDes1.get(1),"深睡"),
                arrayOf(sweepDes2.get(0), sweepDes2.get(1),"浅睡"),
                arrayOf(sweepDes3.get(0), sweepDes3.get(1), "清醒"))
        threeTwoLineView.setStrings(sweepDesString,true,true,0xff666666.toInt())
    }
    /**
     * Returns epoch milliseconds of a "yyyy-MM-dd HH:mm:ss" timestamp.
     */
    private fun getMinute(string: String):Long{
        var date = DateUtils.stringToDate(string,"yyyy-MM-dd HH:mm:ss")
        return date.time
    }

    private fun getMinuteRange(startStr:String,endStr:String):Int{

        // The millisecond difference divided by 60000 and cut to an Int. For example, 23:00:00 to
        // 00:30:59 gives 5459000 ms, which becomes 90 minutes because the extra 59 seconds are
        // dropped.
        return (((getMinute(endStr)-getMinute(startStr))/(1000*60)).toInt())

    }

    /**
     * 根据睡眠获取颜色 通常不是颜色，而是透明度
     */
    private fun getBarColor(type:String):Int{
        // Every type uses the theme's RGB and differs only in alpha. Deep forces alpha to 255,
        // light uses 153 and sober uses 40.
        return when(type){
            "deep" -> themeColor or 0xFF000000.toInt()
            "light" -> Color.argb(153,Color.red(themeColor),Color.green(themeColor),Color.blue(themeColor))
            "sober" -> Color.argb(40,Color.red(themeColor),Color.green(themeColor),Color.blue(themeColor))
            else -> 100
        }
    }

    /**
     * 渲染图标数据
     */
    private fun setChartData(){
        val startWidth:Float = dip(25).toFloat()
        val departWidth:Float = dip(10).toFloat()
        val maxBarHeight  = dip(195)
        //获取总分钟数
        var allMinute = 0
        for(i in 0..departList.lastIndex){
            // Each group spans from its first start to its last end, so allMinute leaves out the
            // gaps between groups.
            allMinute +=getMinuteRange(departList[i][0].startTime,departList[i][departList[i].lastIndex].endTime)
        }
        //根据宽度设置bar数据
        val BaseWidth = (mChart.width-startWidth*2-(departList.size-1)*departWidth)/allMinute

        //获取series数据
        val series:DataSeries = DataSeries()
        for(i in 0..departList.lastIndex){
            val dataList = departList[i]
            var startTime = dataList[0].startTime
            var endTime = dataList[0].endTime
            var deepColor = getBarColor(dataList[0].recordType)
            var deepWidth = 0
            var myList:ArrayList<DataElement> = ArrayList()
            // Joins runs of the same type within a group into one bar. When the next record's type
            // differs, the bar built so far is closed, and startTime moves to the next record.
            for(i in 0..dataList.lastIndex){
                deepColor = getBarColor(dataList[i].recordType)
                deepWidth+=getMinuteRange(dataList[i].startTime,dataList[i].endTime)
                endTime = dataList[i].endTime
                if(i+1<dataList.size) {
                    if(dataList[i+1].recordType!= dataList[i].recordType) {
                        var de = DataElement()
                        de.width = deepWidth*BaseWidth
                        de.color = getBarColor(dataList[i].recordType)
                        de.height = maxBarHeight.toFloat()
                        de.startTime = startTime
                        de.endTime = endTime
                        myList.add(de)
                        startTime = dataList[i + 1].startTime
                        deepWidth = 0
                    }
                }
            }
            // Closes the group's last run, which the loop never emits because it has no following
            // record to compare against.
            if(deepWidth!=0){
                var de = DataElement()
                de.width = deepWidth*BaseWidth
                de.color = deepColor
                de.height = maxBarHeight.toFloat()
                de.startTime = startTime
                de.endTime = endTime
                myList.add(de)
            }
            series.addSeries(myList)
        }
        //设置起始点
        var departCount:Float = startWidth
        // Each bar starts where the previous bar ended, and a group also adds the 10 dp gap first.
        // For example, with a 25 px start and a 40 px first bar, the next bar starts at 65. The
        // first bar of the next group starts at 65+w+10, where w is the last width of the previous
        // group.
        var lastWidth = 0F
        for(i in 0..series.seriesCount-1) {
            val dataList = series.list.get(i)
            if(i>0) {
                departCount+=departWidth
            }
            for(m in 0..dataList.size-1) {
                departCount += lastWidth
                lastWidth = dataList[m].width
                dataList[m].startPos=departCount
                dataList[m].endPos = departCount+lastWidth
                // Top is height minus bar height, so all bars sit on the chart's bottom edge, and
                // a taller bar grows upward.
                dataList[m].topPos = mChart.height.toFloat()-dataList[m].height
                dataList[m].bottomPos = mChart.height.toFloat()
            }

        }
        // The axis labels come from the first start and the last end of the whole record list, not
        // from each group.
        series.startStr = DateUtils.stringToHourMinString(list[0].startTime).toString()
        series.endStr = DateUtils.stringToHourMinString(list[list.lastIndex].endTime).toString()

        mChart.setSeries(series)

        mChart.initListener(object : RangeBarChartOnGestureListener.OnRangeBarItemClickListener{

            // position counts bars across all series in order. Every bar is first reset to 195 dp,
            // and then the hit bar is raised to 215 dp.
            override fun onItemClick(position: Int) {
                LogUtils.log("hr", position)
                var lastSeries = series.seriesCount-1

                for(i in 0..lastSeries) {
                    val dataList = series.list.get(i)
                    for (m in 0..dataList.lastIndex) {
                        (dataList[m] as DataElement).height = dip(195).toFloat()
                    }

                }

                for(i in 0..series.seriesCount-1){
                    var frontCount = 0
                    if(i>0){
                        for( j in 0..i-1){
                            frontCount += series.list[j].size
                        }
                    }
                    // Finds the series that holds position by keeping a running count. With series
                    // sizes 3 and 2, position 4 fails at i=0 (4<3 is false), then hits at i=1 with
                    // frontCount 3, which selects element 1 of the second series.
                    var totalIndex = series.list[i].size+frontCount
                    if(position < totalIndex){
                        (series.list[i][position-frontCount] as DataElement).height = dip(215).toFloat()
                        mChart.setSeries(series)
                        break
                    }
                }


            }
        })
    }
}
