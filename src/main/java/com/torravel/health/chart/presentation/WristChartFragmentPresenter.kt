/*
 * Turns a wristband day record into chart data. getWristData or getHeartDetailData fills
 * wristDataModel, and the sleep, activity and heart-rate methods each parse one record string from
 * it into segments, bars or a line, tinted with the stored theme colour. Each render method falls
 * back to rendNoDataView when the model or its record is missing or empty. A local broadcast
 * receiver is registered in initData and removed in onDestroy. It reloads the theme colour and
 * refreshes today's view after a wristband sync.
 */
package com.torravel.health.chart.presentation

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
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.torravel.foreign.wristband.mapper.WristDataModelToWristSportDataMapper
import com.torravel.health.base.Presenter
import com.torravel.health.base.TitleBarSubscriber
import com.torravel.health.chart.apiresult.WristHeartDetailResult
import com.torravel.health.chart.model.DataElement
import com.torravel.health.chart.model.DataSeries
import com.torravel.health.chart.model.WristDataModel
import com.torravel.health.chart.view.store.WristChatStore
import com.torravel.health.domain.base.http.Api
import com.torravel.health.domain.other.date.DateUtils
import com.torravel.health.domain.other.log.LogUtils
import com.torravel.health.domain.other.sp.SpHelper
import com.torravel.health.other.ui.UIUtils
import com.torravel.health.system.presentation.ThemeColorPresenter
import com.torravel.health.user.model.CurUser
import com.torravel.health.wristband.WristStore
import com.torravel.health.wristband.util.StringUtils

import java.util.ArrayList
import java.util.Date

class WristChartFragmentPresenter(view: WristChartFragmentView) : Presenter<WristChartFragmentView>(view) {
    /**
     * All render methods read this field. getWristData and a successful getHeartDetailData both
     * replace it, so whichever loader ran last decides what is drawn.
     */
    var wristDataModel: WristDataModel? = null
    var curDate: Date = Date()
    var themeColor = 0
    var broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null) return

            when (intent.action) {
                "action_themecolor" -> {
                    themeColor = SpHelper.getInstance().getInt("theme_color", ThemeColorPresenter.COLOR_VALUE_SKY_BLUE, true)
                    view.initThemeColor()
                }
                "action_syn_wrist_data_success" -> if (DateUtils.isSameDay(curDate, Date())) {
                    view.refreshTodayView()
                }
            }

        }
    }

    public override fun initData() {
        super.initData()
        // Read here as well as in the receiver, so charts rendered before any theme broadcast
        // already have a colour; the default is sky blue.
        themeColor = SpHelper.getInstance().getInt("theme_color", ThemeColorPresenter.COLOR_VALUE_SKY_BLUE, true)
        val intentFilter = IntentFilter()
        intentFilter.addAction("action_themecolor")
        intentFilter.addAction("action_syn_wrist_data_success")
        localBroadcastManager.registerReceiver(broadcastReceiver, intentFilter)

    }

    public override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initData; without it the receiver would keep calling into
        // a destroyed view.
        localBroadcastManager.unregisterReceiver(broadcastReceiver)
    }

    /**
     * Needs wristDataModel to be loaded first. Each parsed record gives the element its first two
     * values, and the third value is the gap from the previous record's first value. For records
     * [30,1] and [90,2] the gaps are 30 and 60; the first record keeps its absolute value.
     */
    fun getSweepDataFromDataBase() {
        val wristDataModel = wristDataModel
        if (wristDataModel == null || wristDataModel.sleep_record.isEmpty()) {
            view.rendNoDataView()
            return
        }

        val series = DataSeries()
        series.startTime = wristDataModel.sleep_start_time
        series.endTime = wristDataModel.sleep_end_time

        val data = StringUtils.splitWristRecord(wristDataModel.sleep_record)

        val elements = ArrayList<DataElement>()
        for (i in data.indices) {
            val nums = data[i]
            val startTime: Int
            if (i != 0) {
                val prevNums = data[i - 1]
                startTime = nums[0] - prevNums[0]

            } else {
                startTime = nums[0]
            }

            val element = DataElement(nums[0], nums[1], startTime)
            // Types 1, 2 and 3 get rising opacity (77, 153 and 255 of 255, about 30%, 60% and
            // 100%) and bar heights of 90, 115 and 140 dp. Any other type keeps DataElement's
            // defaults.
            when (element.sweepType) {
                1
                -> {
                    element.color = Color.argb(77, Color.red(themeColor), Color.green(themeColor), Color.blue(themeColor))
                    element.barHeight = UIUtils.dpToPx(90f)
                }
                2
                -> {
                    element.color = Color.argb(153, Color.red(themeColor), Color.green(themeColor), Color.blue(themeColor))
                    element.barHeight = UIUtils.dpToPx(115f)
                }
                3
                -> {

                    element.color = Color.argb(255, Color.red(themeColor), Color.green(themeColor), Color.blue(themeColor))
                    element.barHeight = UIUtils.dpToPx(140f)
                }
                else -> {
                }
            }

            elements.add(element)
        }
        series.list = elements

        LogUtils.log("he", "图表的数据" + series.list)

        view.rendSweepChart(series, wristDataModel)

    }

    fun getWristData(date: Date) {
        // curDate must be set before the lookup because curTimeStamp is computed from it;
        // masterUser!! throws if no master user is set.
        curDate = date
        wristDataModel = WristStore.getWristData(CurUser.masterUser!!.serverId, curTimeStamp)
    }

    /**
     * Builds 96 quarter-hour bars (24*60*60/900). A record's slot is its first value divided by
     * the interval, which is taken from the first record's second value, and its third value is
     * the bar height. With an interval of 900, record [1800,900,42] lands on bar 2 with height 42.
     */
    fun getActionDataFromBase() {
        val chartModel = wristDataModel
        if (chartModel == null || chartModel.sport_record.isEmpty()) {
            view.rendNoDataView()
            return
        }

        val datas = StringUtils.splitWristRecord(chartModel.sport_record)

        //点之间的时间间隔

        val intervalTime = datas[0][1]

        val barEntries = ArrayList<BarEntry>()
        var i = 0
        var baseIndex = 0
        while (i < 24 * 60 * 60 / 900) {
            var count = 0f


            // Records must be in ascending slot order: a record whose slot has already passed
            // stops the scan, and later records are never read. When several records share a slot,
            // each overwrites the last, so the final one counts.
            while (baseIndex < datas.size && i == datas[baseIndex][0] / intervalTime) {

                count = datas[baseIndex][2].toFloat()
                baseIndex++
            }

            barEntries.add(BarEntry(i.toFloat(), count))
            i++
        }
        val colors = ArrayList<Int>()

        var j = 0
        val size = barEntries.size
        // One colour per bar, and every one is the theme colour.
        while (j < size) {
            colors.add(themeColor)
            j++
        }

        val barDataSet = BarDataSet(barEntries, "")
        barDataSet.setColors(colors)
        barDataSet.setHighlightEnabled(false)
        val dataSets = ArrayList<IBarDataSet>()
        dataSets.add(barDataSet)
        val data = BarData(dataSets)

        data.setValueTextSize(10f)
        data.barWidth = 0.5f
        view.rendActionChart(data, chartModel)

    }

    /**
     * Fetches one day's heart detail from the server, maps it into wristDataModel and renders it.
     * On error the base subscriber's handling runs before the no-data view is shown.
     */
    fun getHeartDetailData(recordDate: String, sessionKey: String = Api.SESSION_KEY) {

        WristChatStore.getWristHeartDetail(sessionKey, recordDate)
                .subscribe(object : TitleBarSubscriber<WristHeartDetailResult>(view) {
                    override fun onNext(t: WristHeartDetailResult) {
                        wristDataModel = WristDataModelToWristSportDataMapper().entityToModel(t)

                        getHeartRateFromBase()

                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        view.rendNoDataView()
                    }

                })
    }

    /**
     * Builds one point per minute of the day from [minute, rate] records, which must be in
     * ascending minute order.
     */
    fun getHeartRateFromBase() {
        val chartModel = wristDataModel
        if (chartModel == null || chartModel.heart_rate_record.isEmpty()) {
            view.rendNoDataView()
            return
        }

        val datas = StringUtils.splitWristRecord(chartModel.heart_rate_record)

        val lineEntries = ArrayList<Entry>()
        var i = 0
        var baseIndex = 0
        while (i < 24 * 60) {
            var count = 0f
            while (baseIndex < datas.size && i == datas[baseIndex][0]) {
                count = datas[baseIndex][1].toFloat()
                baseIndex++
            }

            // Minutes without a reading are skipped until the last record is used; after that,
            // every remaining minute is added at zero. For records [0,70] and [2,72], minutes 0
            // and 2 are plotted, minute 1 is skipped, and minutes 3 to 1439 sit at 0.
            if (count != 0f || baseIndex >= datas.size)
                lineEntries.add(Entry(i.toFloat(), count))

            i++

        }


        val lineDataSet = LineDataSet(lineEntries, "HeartRate")
        lineDataSet.setCircleColors(themeColor)
        lineDataSet.setColor(themeColor)
        // Above API 18 the area is filled with a gradient that runs from transparent at the bottom
        // to the opaque theme colour at the top; otherwise the fill is fully transparent.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            val startColor = Color.argb(0, Color.red(themeColor), Color.green(themeColor), Color.blue(themeColor))
            val endColor = Color.argb(255, Color.red(themeColor), Color.green(themeColor), Color.blue(themeColor))
            lineDataSet.setFillDrawable(GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, intArrayOf(startColor, endColor)))
        } else {
            lineDataSet.setFillColor(0)
            lineDataSet.setFillAlpha(0)
        }
        // A gap length of 0 makes the dashed line draw as a solid one.
        lineDataSet.enableDashedLine(10f, 0f, 0f)
        lineDataSet.enableDashedHighlightLine(10f, 0f, 0f)

        lineDataSet.setValueTextColor(themeColor)
        lineDataSet.lineWidth = 1f// 设置线宽
        lineDataSet.circleRadius = 3f// 设置焦点圆心的大小
        lineDataSet.setDrawCircleHole(false)
        lineDataSet.valueTextSize = 9f// 设置显示值的文字大小
        lineDataSet.setDrawFilled(true)
        lineDataSet.setDrawCircles(false)
        lineDataSet.setDrawHorizontalHighlightIndicator(false)
        val dataSets = ArrayList<ILineDataSet>()
        dataSets.add(lineDataSet)
        val data = LineData(dataSets)

        data.setDrawValues(false)

        view.rendHeartRateChart(data, chartModel)

    }

    /**
     * The getter recomputes from curDate through DateUtils.getZeroTimeStamp on every read, so an
     * assigned value is never returned.
     */
    var curTimeStamp: Long = 0
        get() = DateUtils.getZeroTimeStamp(curDate)
}
