/*
 * Shows one day of wristband heart-rate data in detail as a line chart, five heart-rate zone
 * labels and five progress bars. getCallIntent puts the parcelable day record into an intent, and
 * initData reads it back under the same key. initData first looks up every view, then sets up the
 * chart and writes the zone labels from stored thresholds. Last, it fills the chart and uses the
 * per-zone values that the fill returns to set the bars.
 */
package com.torravel.health.chart.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.TextView

import butterknife.Bind

import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.torravel.health.R
import com.torravel.health.base.view.activity.BaseActivity
import com.torravel.health.chart.adapter.BraceletHeartAdapter
import com.torravel.health.chart.apiresult.WristHistoryDataResult
import com.torravel.health.chart.utils.LineChartUtils
import com.torravel.health.chart.view.custom.HeartXAxisValueFormatter
import com.torravel.health.chart.view.custom.numprogress.NumberProgressBar
import com.torravel.health.domain.other.sp.SpHelper
import com.torravel.health.other.widget.titlebar.TitleBar

class BraceletHeartDetailActivity : BaseActivity(), OnChartValueSelectedListener {

    /**
     * Bound through ButterKnife and nullable, so every use goes through safe calls.
     */
    @Bind(R.id.titleBar)
    override var titleBar: TitleBar? = null

    private lateinit var itemLineDate: TextView
    lateinit var itemLineChart: LineChart

    lateinit var warmUpHeartTv: TextView
    lateinit var fatBurnHeartTv: TextView
    lateinit var aerobicHeartTv: TextView
    lateinit var anAerobicHeartTv: TextView
    lateinit var limitHeartTv: TextView

    lateinit var warmUpHeartPb: NumberProgressBar
    lateinit var fatBurnHeartPb: NumberProgressBar
    lateinit var aerobicHeartPb: NumberProgressBar
    lateinit var anAerobicHeartPb: NumberProgressBar
    lateinit var limitHeartPb: NumberProgressBar

    companion object {
        /**
         * Extra key shared by getCallIntent and initData; both must use this same value for the
         * record to be found.
         */
        private var EXTRA_HEART_DETAIL = "extra_heart_detail"

        fun getCallIntent(context: Context, data: WristHistoryDataResult.BraceletHeartData): Intent {
            val intent = Intent(context, BraceletHeartDetailActivity::class.java)
            intent.putExtra(EXTRA_HEART_DETAIL, data)
            return intent
        }
    }

    override fun getResId(): Int {
        return R.layout.activity_bracelet_heart_detail
    }

    override fun initData() {
        // The intent must carry this extra, as built by getCallIntent; without it the dayString
        // read below fails.
        var data = intent.getParcelableExtra<WristHistoryDataResult.BraceletHeartData>(EXTRA_HEART_DETAIL)

        titleBar?.titleTv?.text = data.dayString

        titleBar?.setBackground(resources.getDrawable(R.color.color_387b98))
        titleBar?.titleTv?.setTextColor(Color.WHITE)
        titleBar?.setBackClickAction { finish() }


        itemLineChart = findViewById<View>(R.id.item_line_chart) as LineChart
        itemLineDate = findViewById<View>(R.id.item_line_date) as TextView
        // The date label is hidden because the title bar already shows the day.
        itemLineDate.setVisibility(View.GONE)

        warmUpHeartTv = findViewById<View>(R.id.item_heart_warm_up_tv) as TextView
        fatBurnHeartTv = findViewById<View>(R.id.item_heart_fat_burn_tv) as TextView
        aerobicHeartTv = findViewById<View>(R.id.item_heart_aerobic_tv) as TextView
        anAerobicHeartTv = findViewById<View>(R.id.item_heart_anaerobic_tv) as TextView
        limitHeartTv = findViewById<View>(R.id.item_heart_limit_tv) as TextView

        warmUpHeartPb = findViewById<View>(R.id.item_heart_warm_up_pb) as NumberProgressBar
        fatBurnHeartPb = findViewById<View>(R.id.item_heart_fat_burn_pb) as NumberProgressBar
        aerobicHeartPb = findViewById<View>(R.id.item_heart_aerobic_pb) as NumberProgressBar
        anAerobicHeartPb = findViewById<View>(R.id.item_heart_anaerobic_pb) as NumberProgressBar
        limitHeartPb = findViewById<View>(R.id.item_heart_limit_pb) as NumberProgressBar

        // Views must be found before this call, since itemLineChart is passed in here and
        // configured below.
        LineChartUtils.initLineChart(context, itemLineChart, this)
        val leftAxis = itemLineChart.axisLeft
        // Removes the extra headroom above the highest value on the left axis, so the line can
        // reach the top edge.
        leftAxis.spaceTop = 0f
        val xAxis = itemLineChart.xAxis
        xAxis.valueFormatter = HeartXAxisValueFormatter()


        //更新说明文字
        val spHelper = SpHelper.getInstance()
        // Each zone's lower bound comes from the stored wristband settings, with a share of the
        // upper limit as the fallback; with the default 150 the bounds are 75, 90, 105, 120 and
        // 135.
        val definedUpLimitValue = spHelper.getWristbandInt("key_define_heart_rate_interval_value", 150)
        val warmUpMin = spHelper.getWristbandInt("key_heart_rate_warm_up", (0.5 * definedUpLimitValue).toInt())
        val fatBurnMin = spHelper.getWristbandInt("key_heart_rate_fat_burn", (0.6 * definedUpLimitValue).toInt())
        val aerobicMin = spHelper.getWristbandInt("key_heart_rate_aerobic", (0.7 * definedUpLimitValue).toInt())
        val anaerobicMin = spHelper.getWristbandInt("key_heart_rate_anaerobic", (0.8 * definedUpLimitValue).toInt())
        val limitMin = spHelper.getWristbandInt("key_heart_rate_limit", (0.9 * definedUpLimitValue).toInt())
        // Each label runs from its zone's lower bound to the next zone's bound, and later zones
        // start one above the previous end; with the defaults this gives 75-90, 91-105, 106-120,
        // 121-135 and 136-150.
        warmUpHeartTv.text = "热身(${warmUpMin}-${fatBurnMin}次/分)"
        fatBurnHeartTv.text = "燃脂(${fatBurnMin + 1}-${aerobicMin}次/分)"
        aerobicHeartTv.text = "有氧耐力(${aerobicMin + 1}-${anaerobicMin}次/分)"
        anAerobicHeartTv.text = "无氧耐力(${anaerobicMin + 1}-${limitMin}次/分)"
        limitHeartTv.text = "极限(${limitMin + 1}-${definedUpLimitValue}次/分)"

        // Fills the chart and returns values keyed by zone; all five zone keys must be present, or
        // the non-null assertions below throw.
        val contentHeart = LineChartUtils.setLineChartData(context, itemLineChart, data)
        // Every bar gets START_OFFSET both as its offset and added to its zone value, so a zone
        // value of 0 still sets progress to START_OFFSET.
        warmUpHeartPb.setProgressOffset(BraceletHeartAdapter.START_OFFSET)
        warmUpHeartPb.setProgress(contentHeart[LineChartUtils.WARM_UP_HEART]!! + BraceletHeartAdapter.START_OFFSET)
        fatBurnHeartPb.setProgressOffset(BraceletHeartAdapter.START_OFFSET)
        fatBurnHeartPb.setProgress(contentHeart[LineChartUtils.FAT_BURN_HEART]!! + BraceletHeartAdapter.START_OFFSET)
        aerobicHeartPb.setProgressOffset(BraceletHeartAdapter.START_OFFSET)
        aerobicHeartPb.setProgress(contentHeart[LineChartUtils.AEROBIC_HEART]!! + BraceletHeartAdapter.START_OFFSET)
        anAerobicHeartPb.setProgressOffset(BraceletHeartAdapter.START_OFFSET)
        anAerobicHeartPb.setProgress(contentHeart[LineChartUtils.ANAEROBIC_HEART]!! + BraceletHeartAdapter.START_OFFSET)
        limitHeartPb.setProgressOffset(BraceletHeartAdapter.START_OFFSET)
        limitHeartPb.setProgress(contentHeart[LineChartUtils.LIMIT_HEART]!! + BraceletHeartAdapter.START_OFFSET)
    }

    /**
     * Required by OnChartValueSelectedListener; selecting a point has no effect on this screen.
     */
    override fun onValueSelected(e: Entry?, h: Highlight?) {
    }

    /**
     * Clearing the selection likewise changes nothing.
     */
    override fun onNothingSelected() {
    }

}
