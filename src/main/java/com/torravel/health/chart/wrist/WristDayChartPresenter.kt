/*
 * Turns the wristband day record in chartData into chart data for the view: ranges from the sleep
 * record, a 96-slot bar chart from the sport record and a per-minute heart rate line.
 * loadHeartDetail fills chartData and then draws the heart chart. Each show method reads chartData
 * and calls showEmpty when it is null or its record is empty. Every chart is coloured from
 * themeColor, which onStart and theme broadcasts read from preferences. A receiver live between
 * onStart and onStop refreshes the theme, or reloads the current day after a sync.
 */
package com.torravel.health.chart.wrist

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.torravel.health.base.BasePresenter
import com.torravel.health.base.TitleBarSubscriber
import com.torravel.health.chart.apiresult.WristHeartDetailResult
import com.torravel.health.chart.metrics.ChartRange
import com.torravel.health.chart.metrics.TimeRangeData
import com.torravel.health.chart.metrics.WristDataModel
import com.torravel.health.chart.view.wristband.WristChartRepository
import com.torravel.health.domain.other.date.DateUtils
import com.torravel.health.domain.ble.BleLogger
import com.torravel.health.domain.config.ApiConfig
import com.torravel.health.domain.prefs.PrefsManager
import com.torravel.health.other.util.DensityUtil
import com.torravel.health.system.helper.IndividualImageHelper
import com.torravel.health.wristband.util.HexUtils
import com.torravel.foreign.wristband.transform.WristHeartDetailMapper
import java.util.Date

class WristDayChartPresenter(view: WristDayChartView) :
    BasePresenter<WristDayChartView>(view as BasePresenter.ViewContext) {
    /**
     * ARGB theme color, 0 until onStart or a theme broadcast reads the theme_color preference.
     */
    var themeColor: Int = 0

    /**
     * 图表的显示的是那天的数据
     */
    var recordDate: Date = Date()
    /**
     * Record the show methods draw from; when it is null, each of them shows the empty state.
     */
    var chartData: WristDataModel? = null
    /**
     * Reacts only to the two actions registered in onStart; a null intent is ignored.
     */
    private val wristReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent != null) when (intent.action) {
                "action_themecolor" -> {
                    themeColor = PrefsManager.getInstanceOrNull().getPrefInt(
                        "theme_color",
                        IndividualImageHelper.defaultThemeColor,
                        true
                    )
                    view.refreshTheme()
                }
                "action_syn_wrist_data_success" -> {
                    // Reloads only when recordDate is on the current day; otherwise the sync
                    // broadcast changes nothing.
                    if (DateUtils.isSameDay(recordDate, Date())) {
                        view.reloadData()
                    }
                }
            }

        }
    }

    /**
     * Read before registering, so charts built after start use the saved color without waiting for
     * a broadcast.
     */
    override fun onStart() {
        super.onStart()
        themeColor = PrefsManager.getInstanceOrNull()
            .getPrefInt("theme_color", IndividualImageHelper.defaultThemeColor, true)

        val intentFilter = IntentFilter()
        intentFilter.addAction("action_themecolor")
        intentFilter.addAction("action_syn_wrist_data_success")
        localBroadcastManager.registerReceiver(wristReceiver, intentFilter)
    }
    
    override fun onStop() {
        super.onStop()
        localBroadcastManager.unregisterReceiver(wristReceiver)
    }
    
    /**
     * Builds one ChartRange per parsed sleepRecord entry inside a TimeRangeData spanning the sleep
     * start and end times, then passes it to showSportSummary.
     */
    fun showSportChart() {
        val dataModel: WristDataModel? = chartData
        if (dataModel == null || dataModel.sleepRecord.isEmpty()) {
            return view.showEmpty()
        }
        
        val data: TimeRangeData = TimeRangeData()
        data.setStartTime(dataModel.sleepStartTime)
        data.setEndTime(dataModel.sleepEndTime)
        
        val sleepRecords: MutableList<IntArray> = HexUtils.parseIntArrays(dataModel.sleepRecord)
        
        // Position of the record being folded. It is read to find the previous record and advanced
        // only after the duration is computed.
        var index = 0
        
        val durationList = sleepRecords.fold(mutableListOf<ChartRange>()) { acc, record ->
            val duration = if (index != 0) {
                // Gap from the previous record's first value: records [[30,1],[90,3]] give
                // durations 30 and 90-30 = 60, with the first record using its own value.
                record[0] - sleepRecords[index - 1][0]
            } else {
                record[0]
            }
            
            index++
            
            val durationRange = ChartRange(record[0], record[1], duration)
            
            /**
             * 设置进度值以及颜色,根据质量设置
             */
            when (durationRange.max) {
                // Level 1 is the theme color at alpha 77 and 90dp, 2 is alpha 255*60/100 = 153 and
                // 115dp, and 3 is opaque and 140dp. Any other max leaves offset and progress as
                // ChartRange sets them.
                1 -> {
                    durationRange.offset = Color.argb(
                        77,
                        Color.red(themeColor),
                        Color.green(themeColor),
                        Color.blue(themeColor)
                    )
                    durationRange.progress = DensityUtil.dpToPx(90f)//进度值
                }
                2 -> {
                    durationRange.offset = Color.argb(
                        255 * 60 / 100,
                        Color.red(themeColor),
                        Color.green(themeColor),
                        Color.blue(themeColor)
                    )
                    durationRange.progress = DensityUtil.dpToPx(115f)
                }
                3 -> {
                    // OR-ing with 0xff000000 forces alpha 255, whatever alpha the theme color has.
                    durationRange.offset = themeColor or 0xff000000.toInt()// 纯色
                    durationRange.progress = DensityUtil.dpToPx(140f)
                }
                else -> {
                
                }
            }
            
            acc.add(durationRange)
            
            acc
        }
        
        data.setItems(durationList)
        BleLogger.logDebug("he", "图表的数据" + data.getItems())
        view.showSportSummary(data, dataModel)
    }
    
    /**
     * Builds a 96-slot bar chart from sportRecord, with all bars in the theme color, and passes it
     * to showBarChart.
     */
    fun showSweepChart() {
        val dataModel: WristDataModel? = chartData
        if (dataModel == null || dataModel.sportRecord.isEmpty()) {
            return view.showEmpty()
        }
        
        // The first parsed record's second value is the slot length that divides every record's
        // first value. It must be non-zero, and the parsed list must not be empty.
        val sportRecords: MutableList<IntArray> = HexUtils.parseIntArrays(dataModel.sportRecord)
        // 一天分为 96 个时段，每个时段取记录的第3个数字
        val space = sportRecords[0][1]
        
        // Shared cursor. The list initializer runs slot by slot in order, so each record is read
        // at most once.
        var index = 0
        
        val recordMapper =
            MutableList(size = 96, init = { minute ->
                var sportValue = 0f
                
                while (index < sportRecords.size) {
                    val record = sportRecords[index]
                    // A record belongs to slot record[0] / space; with space 15, [30, 15, 120]
                    // gives slot 2 the value 120. The last record in a slot wins, and slots
                    // without one stay 0. Records must be in ascending order, or the cursor stops.
                    if (minute != record[0] / space) {
                        break
                    }
                    sportValue = record[2].toFloat()
                    index++
                }
                
                BarEntry(minute, sportValue)
            })
        
        val color = mutableListOf<Int>()
        
        for (i in recordMapper.indices) color.add(themeColor)
        
        val dataSet = BarDataSet(recordMapper, "")
        dataSet.a(color)
        dataSet.a(false)
        val dataSets: MutableList<com.github.mikephil.charting.interfaces.datasets.IBarDataSet> = ArrayList()
        dataSets.add(dataSet)
        
        val barData = BarData(dataSets)
        
        barData.b(10f)
        barData.a(0.5f)
        
        view.showBarChart(barData, dataModel)
    }
    
    /**
     * On success, replaces chartData and draws the heart chart. On error, chartData is kept and
     * the empty state is shown after the base error handling.
     */
    fun loadHeartDetail(recordDate: String, sessionKey: String = ApiConfig.SESSION_KEY) {
        WristChartRepository.loadHeartDetail(sessionKey, recordDate).subscribe(object :
            TitleBarSubscriber<WristHeartDetailResult>(view) {
            override fun onNext(data: WristHeartDetailResult) {
                chartData = WristHeartDetailMapper().transform(data)
                showHeartChart()
            }
            
            override fun onError(e: Throwable) {
                super.onError(e)
                view.showEmpty()
            }
        })
    }
    
    /**
     * Builds a per-minute heart rate line over minutes 0 to 1439 from heartRateRecord and passes
     * it to showLineChart.
     */
    fun showHeartChart() {
        val dataModel: WristDataModel? = chartData
        if (dataModel == null || dataModel.heartRateRecord.isEmpty()) {
            return view.showEmpty()
        }
        
        val heartRateRecords: MutableList<IntArray> =
            HexUtils.parseIntArrays(dataModel.heartRateRecord)
        var index = 0
        // 24小时 1440 记录 , 每一分钟：记录 第二个数字
        val entryList = mutableListOf<Entry>()
        for (minute in 0 until 1440) {
            var heartValue = 0f
            
            // Takes the second value of the last record stamped with this minute. Records must be
            // sorted by minute for the cursor to move on.
            while (index < heartRateRecords.size) {
                val record = heartRateRecords[index]
                
                if (minute != record[0]) {
                    break
                }
                
                heartValue = record[1].toFloat()
                ++index
            }
            
            // 中间为 0 的分钟不加入图表
            if (heartValue != 0f || index >= heartRateRecords.size) {
                // Zero minutes are skipped until every record is used; after that, each remaining
                // minute is added as 0. For [[0,70],[2,75]], minute 0 is 70, minute 1 is skipped,
                // minute 2 is 75, and minutes 3 to 1439 are 0.
                entryList.add(Entry(minute, heartValue))
            }
        }
        
        val dataSet = LineDataSet(entryList, "HeartRate")
        
        dataSet.b(intArrayOf(themeColor))
        dataSet.b(themeColor)
        // SDK_INT > JELLY_BEAN_MR2 (18) means API 19 and up.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // 4.3 及以下系统不设置渐变颜色
            val fadeColor = Color.argb(
                (255f * 0f / 100f).toInt(),
                Color.red(themeColor),
                Color.green(themeColor),
                Color.blue(themeColor)
            )
            // With alpha 0 for fadeColor and 255 here, the BOTTOM_TOP gradient fades from
            // transparent at the bottom to the full theme color at the top.
            val mainColor = Color.argb(
                (255f * 100f / 100f).toInt(),
                Color.red(themeColor),
                Color.green(themeColor),
                Color.blue(themeColor)
            )
            dataSet.a(
                GradientDrawable(
                    GradientDrawable.Orientation.BOTTOM_TOP,
                    intArrayOf(fadeColor, mainColor)
                )
            )
        } else {
            dataSet.g(0)
            dataSet.h(0)
        }
        
        dataSet.a(10f, 0f, 0f)
        dataSet.b(10f, 0f, 0f)
        dataSet.c(themeColor)
        dataSet.d(1f)
        dataSet.c(3f)
        dataSet.d(false)
        dataSet.a(9f)
        dataSet.e(true)
        dataSet.c(false)
        dataSet.f(false)
        
        val dataSets: MutableList<ILineDataSet> = ArrayList()
        dataSets.add(dataSet)
        
        val data = LineData(dataSets)
        data.a(false)
        
        view.showLineChart(data, dataModel)
    }
}
