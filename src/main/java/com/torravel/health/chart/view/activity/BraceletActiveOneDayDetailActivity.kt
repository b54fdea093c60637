/*
 * Shows one day of bracelet activity: the day record arrives as an intent extra, a step-goal row,
 * step, distance and calorie totals, and an hourly-style bar chart with reference lines. initData
 * must run first, because it sets the lateinit record and chart and then asks the presenter for
 * the day's data. The presenter answers through renderBaseData and renderBarChart, which fill the
 * views and the chart. getCallIntent is the intended way to open the screen, since it stores the
 * extra that initData reads.
 */
package com.torravel.health.chart.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import butterknife.Bind

import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.LimitLine
import com.torravel.health.R
import com.torravel.health.base.view.activity.BaseActivity
import com.torravel.health.chart.apiresult.WristHistoryDataResult
import com.torravel.health.chart.apiresult.WristPeyDayDetailResult
import com.torravel.health.chart.model.WristDataModel
import com.torravel.health.chart.presentation.BraceletActiveOneDayDetailPresenter
import com.torravel.health.chart.presentation.BraceletActiveOneDayDetailView
import com.torravel.health.chart.utils.BarChartUtils
import com.torravel.health.chart.view.custom.ChartYValueFormatter
import com.torravel.health.domain.other.sp.SpHelper
import com.torravel.health.other.widget.titlebar.TitleBar

import java.util.ArrayList

import org.jetbrains.anko.textColor

/**
 * Description:活动中每日详情
 */
class BraceletActiveOneDayDetailActivity : BaseActivity(), BraceletActiveOneDayDetailView {


    override fun getResId(): Int = R.layout.activity_bracelet_active_one_day_detail

    @Bind(R.id.titleBar)
    override var titleBar: TitleBar? = null
    /**
     * Both are assigned in initData, so a presenter callback that arrived before it would throw.
     */
    private lateinit var data: WristHistoryDataResult.BraceletSportData
    private lateinit var mChart: BarChart

    /**
     * Created on first use, with this activity as the view that receives its callbacks.
     */
    private val mPresenter by lazy { BraceletActiveOneDayDetailPresenter(this) }

    override fun initData() {
        findViewById<View>(R.id.item_day).visibility = View.GONE

        // Expects the record that getCallIntent stored under EXTRA_DATA.
        data = intent.getParcelableExtra(EXTRA_DATA)

        mChart = findViewById<View>(R.id.item_chart) as BarChart
        BarChartUtils.initActiveChart(context, mChart, null)
        titleBar?.setBackground(resources.getDrawable(R.color.color_3863af))
        titleBar?.title = data.dayString
        titleBar?.titleTv?.textColor = Color.WHITE


        titleBar?.setBackClickAction {
            finish()
        }

        // Results come back asynchronously through renderBaseData and renderBarChart.
        mPresenter.getWristData(curUser.curUser?.serverId, data.dayString)
    }

    override fun renderBaseData(wristData: WristDataModel) {
        // The goal falls back to 5000 when no value has been saved.
        val goalStep = SpHelper.getInstance().getInt("sp_key_goal_step", 5000)
        val walk_step = wristData.walk_step
        val goalLl = findViewById<View>(R.id.one_day_goal_ll) as LinearLayout
        // The goal row shows once steps reach the goal: with goal 5000, 5000 steps shows it and
        // 4999 hides it.
        if (walk_step < goalStep) {
            goalLl.visibility = View.GONE
        } else {
            goalLl.visibility = View.VISIBLE
        }
        val step = findViewById<View>(R.id.item_chart_step) as TextView
        step.text = BarChartUtils.mode4Scale(walk_step.toString(), "步")
        val distance = findViewById<View>(R.id.item_chart_distance) as TextView
        // Divided by 1000 to fit the kilometre label, so 2500 becomes 2.5.
        distance.text = BarChartUtils.mode4Scale((wristData.distance / 1000f).toString(), "公里")
        val calorie = findViewById<View>(R.id.item_chart_calorie) as TextView
        calorie.text = BarChartUtils.mode4Scale(wristData.burn_calories.toString(), "Kcal")
    }

    override fun renderBarChart(arrayList: ArrayList<WristPeyDayDetailResult.WristPeyDayDetailData>) {
        val legend = mChart.legend
        legend.isEnabled = false
        val yAxis = mChart.axisLeft
        //参考线取最大值及其一半
        val max = mPresenter.accountMaxWalkStep(arrayList)

        // Clears earlier lines so that repeated renders don't pile up reference lines.
        yAxis.removeAllLimitLines()

        val l = BarChartUtils.getLimitLine(context, max, LimitLine.LimitLabelPosition.LEFT_TOP)
        val l1 = BarChartUtils.getLimitLine(context, max / 2, LimitLine.LimitLabelPosition.LEFT_TOP)
        yAxis.addLimitLine(l)
        yAxis.addLimitLine(l1)

        // The step size depends on how many characters max has as a string, so four or more
        // characters give steps of 50.
        if (max.toString().length >= 4) {
            yAxis.granularity = 50f
        } else {
            yAxis.granularity = 1f
        }


        // The labels match the two limit lines drawn above.
        yAxis.valueFormatter = ChartYValueFormatter(arrayOf(max, max / 2))

        BarChartUtils.setBarChartData(context, arrayList, mChart)
    }


    companion object {
        private val EXTRA_DATA = "extra_day_string"

        fun getCallIntent(context: Context, data: WristHistoryDataResult.BraceletSportData): Intent {
            val intent = Intent(context, BraceletActiveOneDayDetailActivity::class.java)
            intent.putExtra(EXTRA_DATA, data);
            return intent
        }
    }
}
