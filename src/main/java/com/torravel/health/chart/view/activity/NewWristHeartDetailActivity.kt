/*
 * Shows wristband heart-rate detail for one day. The heart data arrives as a Parcelable extra
 * built by getCallIntent; initData reads it, keeps its day string and places a WristChartFragment
 * for that date in the frame. rendDetailView, the callback the presenter reaches through
 * WristHeartDetailView, swaps in new data and refreshes the stored date string.
 */
package com.torravel.health.chart.view.activity

import android.content.Context
import android.content.Intent
import com.torravel.health.R
import com.torravel.health.base.view.activity.BaseActivity
import com.torravel.health.chart.apiresult.WristHistoryDataResult
import com.torravel.health.chart.presentation.WristHeartDetailPresenter
import com.torravel.health.chart.presentation.WristHeartDetailView
import com.torravel.health.chart.view.fragment.WristChartFragment
import com.torravel.health.domain.other.date.DateUtils
import com.torravel.health.domain.other.log.LogUtils

/**
 * 手环心率详情页
 */

class NewWristHeartDetailActivity : BaseActivity(), WristHeartDetailView {

    lateinit var currentDateString: String
    val presenter: WristHeartDetailPresenter = WristHeartDetailPresenter(this)
    override fun getResId(): Int
        = R.layout.activity_heart_detial_new

    /**
     * Assigned in initView; reading it before initData runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var wristHeartData: WristHistoryDataResult.WristHeartData

    /**
     * 初始化view
     */
    private fun initView() {

        wristHeartData = intent.getParcelableExtra(KEY_GET_HEART_DATA)//获取传递过来的数据
        currentDateString = wristHeartData.dayString//设置当前日期

        titleBar?.setCaptionText("心率详细")

        val chartFragment = WristChartFragment()
        chartFragment.currentDate = DateUtils.stringToDate(currentDateString)
        // commitAllowingStateLoss lets the replace go through even after the activity's state has
        // been saved, at the cost of the change being lost on restore.
        supportFragmentManager.beginTransaction().replace(R.id.new_heart_detail_frameLay, chartFragment).commitAllowingStateLoss()

    }

    /**
     * 重置view
     */
    private fun resetView() {
        // Only the string is updated; the fragment placed in initView keeps the date it was given.
        currentDateString = wristHeartData.dayString//设置当前日期
    }

    override fun initData() {
        initView()
    }

    override fun rendDetailView(data: WristHistoryDataResult.WristHeartData) {
        LogUtils.log(this.javaClass.simpleName, "rendDetailView")
        wristHeartData = data
        resetView()
    }

    companion object {


        const val KEY_GET_HEART_DATA = "key_get_heart_data"

        /**
         * call的样板方法
         */
        fun getCallIntent(context: Context, wristHeartData: WristHistoryDataResult.WristHeartData): Intent {
            val intent = Intent(context, NewWristHeartDetailActivity::class.java)
            intent.putExtra(KEY_GET_HEART_DATA, wristHeartData)
            return intent
        }
    }
}
