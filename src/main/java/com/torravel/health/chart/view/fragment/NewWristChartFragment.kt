/*
 * Builds a white vertical screen with a three-segment switcher above a frame container, and shows
 * one of three child fragments in that container. The switcher's listener and the initial build
 * both go through resetFragment. resetFragment keeps the selected index in curTypeIndex and
 * replaces the child fragment in the container. The presenter's view callbacks here only log their
 * name, and the title bar is taken from the host activity.
 */
package com.torravel.health.chart.view.fragment

import android.content.Context
import android.graphics.Color
import android.support.v4.app.Fragment
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.LineData
import com.torravel.health.R
import com.torravel.health.base.KotlinFragment
import com.torravel.health.chart.model.DataSeries
import com.torravel.health.chart.model.WristDataModel
import com.torravel.health.chart.presentation.WristChartFragmentPresenter
import com.torravel.health.chart.presentation.WristChartFragmentView
import com.torravel.health.chart.view.activity.NewWristChartActivity
import com.torravel.health.domain.other.log.LogUtils
import com.torravel.health.domain.other.sp.SpHelper
import com.torravel.health.other.widget.titlebar.TitleBar
import com.torravel.health.wristband.util.viewId
import com.torravel.health.wristband.view.widget.CircleCornerLayout
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout
import java.util.Date

class NewWristChartFragment : KotlinFragment<WristChartFragmentPresenter, WristChartFragmentView>(), WristChartFragmentView {
    override val presenter = WristChartFragmentPresenter(this)
    lateinit var timeHorizontalLy: CircleCornerLayout
    lateinit var fl: FrameLayout
    /**
     * The lazy delegate defers the resource lookups until initView first reads the labels. Their
     * order fixes the indices resetFragment uses: 0 is action, 1 is sleep and 2 is heart rate.
     */
    val timeStrs: Array<String> by lazy {
        arrayOf(context.resources.getString(R.string.action), context.resources.getString(R.string.sleep), context.resources.getString(R.string.heartRate))

    }

    /**
     * -1 stands for no child shown yet, so the first resetFragment(0) passes the equality guard.
     */
    var curTypeIndex = -1

    var currentDate: Date = Date()


    override fun initView(context: Context): View = with(context) {
        verticalLayout {
            backgroundColor = Color.WHITE
            timeHorizontalLy = CircleCornerLayout(context, themeColor, timeStrs).lparams(width = dip(320), height = dip(25)) {
                topMargin = dip(30)
                gravity = Gravity.CENTER_HORIZONTAL

            }.apply {
                // The listener receives the tapped segment index.
                listener = {
                    resetFragment(it)
                }
            }
            addView(timeHorizontalLy)
            // The container needs a generated id because transaction.replace targets fl.id.
            fl = frameLayout {
                id = viewId()
            }.lparams(width = matchParent, height = matchParent)

            // initData runs before the first child fragment is placed.
            presenter.initData()
            resetFragment(0)
        }
    }

    private fun resetFragment(index: Int) {
        // Tapping the already selected segment does nothing.
        if (curTypeIndex == index) return
        curTypeIndex = index
        val transaction = childFragmentManager.beginTransaction()
        // The sport fragment is the default, so any index other than 1 or 2 shows it. Its goal
        // step comes from shared preferences and falls back to 5000 when unset.
        var f: Fragment = WristSportFragment().apply {
            goalStep = SpHelper.getInstance().getInt("sp_key_goal_step", 5000)
        }
        if (index == 1) {
            f = WristSleepFragment()
        } else if (index == 2) {
            f = WristHeartFragment()
        }
        // commitAllowingStateLoss lets the swap go through even after state is saved, though the
        // change may be lost on restore.
        transaction.replace(fl.id, f).commitAllowingStateLoss()
    }

    override fun initThemeColor() {
        LogUtils.log(javaClass.simpleName, "initThemeColor")
        // The selected segment is recolored with the current themeColor.
        timeHorizontalLy.setCurTimeTvBg(themeColor)
    }

    override fun refreshTodayView() {
        LogUtils.log(javaClass.simpleName, "refreshTodayView")

    }

    override fun rendNoDataView() {
        LogUtils.log(javaClass.simpleName, "rendNoDataView")

    }

    override fun rendHeartRateChart(lineData: LineData, wristDataModel: WristDataModel) {
        LogUtils.log(javaClass.simpleName, "rendHeartRateChart")

    }

    override fun rendActionChart(barData: BarData, wristDataModel: WristDataModel) {
        LogUtils.log(javaClass.simpleName, "rendActionChart")

    }

    override fun rendSweepChart(series: DataSeries, wristDataModel: WristDataModel) {
        LogUtils.log(javaClass.simpleName, "rendSweepChart")

    }

    /**
     * The host must be a NewWristChartActivity, or the cast throws ClassCastException.
     */
    override val titleBar: TitleBar? get() {
        return (activity as NewWristChartActivity).titleBar
    }
}
