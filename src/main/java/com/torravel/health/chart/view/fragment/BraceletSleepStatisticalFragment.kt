/*
 * Shows wristband sleep statistics for one server id, grouped by day, week or month. initView asks
 * the presenter for the raw records, and renderSleepBarChart stores them and shows the day view.
 * The host activity's bottom indicators call the three click handlers. Each handler sets the
 * adapter's detail type and renders again from the stored records, using the presenter to turn
 * them into week or month lists.
 */
package com.torravel.health.chart.view.fragment

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import com.torravel.health.R
import com.torravel.health.base.KotlinFragment
import com.torravel.health.chart.adapter.BraceletSleepStatisticalAdapter
import com.torravel.health.chart.model.WristDataModel
import com.torravel.health.chart.presentation.BraceletSleepStatisticalPresenter
import com.torravel.health.chart.presentation.BraceletSleepStatisticalView
import com.torravel.health.chart.view.activity.BraceletSleepStatisticalActivity
import com.torravel.health.domain.other.log.LogUtils

class BraceletSleepStatisticalFragment:KotlinFragment<BraceletSleepStatisticalPresenter, BraceletSleepStatisticalView>(), BraceletSleepStatisticalView, BraceletSleepStatisticalActivity.OnBottomIndicatorClickListener {

    private lateinit var mStatisticalRv: RecyclerView
    private lateinit var mAdapter: BraceletSleepStatisticalAdapter
    private var mServerId: Long = 0
    /**
     * Raw records from the last non-null load. The week and month lists are derived from this list
     * on each click and are never stored.
     */
    private var mDataBaseSourceList: ArrayList<WristDataModel> = arrayListOf()
    companion object {
        private val EXTRA_SERVER_ID = "extra_server_id"
        // Written to the adapter's mDetailType to tell it which grouping the current list holds.
        val DETAIL_TYPE_DAY = 0//日详细数据
        val DETAIL_TYPE_WEEK = 1//周详细数据
        val DETAIL_TYPE_MONTH = 2//月详细数据

        // If serverId is null, no extra is stored and initView reads 0.
        fun getInstance(serverId: Long?): BraceletSleepStatisticalFragment {
            val fragment = BraceletSleepStatisticalFragment()
            val bundle = Bundle()
            if (serverId != null) {
                bundle.putLong(EXTRA_SERVER_ID, serverId)
            }
            fragment.arguments = bundle
            return fragment
        }
    }


    /**
     * Each access builds a new presenter bound to this view.
     */
    override val presenter: BraceletSleepStatisticalPresenter get() {
        return BraceletSleepStatisticalPresenter(this)
    }

    /**
     * The host must be a BraceletSleepStatisticalActivity. This fragment registers itself as the
     * indicator listener before the base attach runs.
     */
    override fun onAttach(context: Context) {
        (context as BraceletSleepStatisticalActivity).setOnBottomIndicatorClickListener(this)
        super.onAttach(context as Activity)
    }


    override fun initView(context: Context): View {
        mServerId = arguments!!.getLong(EXTRA_SERVER_ID)
        val view = LayoutInflater.from(context).inflate(R.layout.fragment_bracelet_sleep_statistical, null)
        mStatisticalRv  = view.findViewById<View>(R.id.sleep_statistical_rv) as RecyclerView
        mStatisticalRv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        mAdapter = BraceletSleepStatisticalAdapter(context, arrayListOf())
        mStatisticalRv.adapter = mAdapter
        // The result arrives through renderSleepBarChart.
        presenter.getSleepData(mServerId)
        return view
    }

    /**
     * A null list is ignored, keeping the previous data and view. A non-null list replaces the
     * records and resets to the day grouping, even if week or month was selected.
     */
    override fun renderSleepBarChart(list: ArrayList<WristDataModel>?) {
        list?.let {
            mDataBaseSourceList = it
            onDayIndicatorClick()
        }
    }

    /**
     * mDataBaseSourceList starts empty. A click before the first non-null load renders
     * an empty list.
     */
    override fun onDayIndicatorClick() {
        mAdapter.mDetailType = DETAIL_TYPE_DAY
        mAdapter.refreshUI(mDataBaseSourceList)
        LogUtils.error("onDayIndicatorClick","${mDataBaseSourceList.size}" + mDataBaseSourceList.toString())
    }

    override fun onWeekIndicatorClick() {
        // The type is set before refreshUI, so the adapter already has the new grouping when the
        // list is rebound.
        mAdapter.mDetailType = DETAIL_TYPE_WEEK
        //sourceList转化为周list
        val mWeekList = presenter.sourceListToWeek(mDataBaseSourceList)
        LogUtils.error("onWeekIndicatorClick","${mWeekList.size}" + mWeekList.toString())
        mAdapter.refreshUI(mWeekList)
    }

    override fun onMonthIndicatorClick() {
        // Works like the week handler, but groups through sourceListToMonth.
        mAdapter.mDetailType = DETAIL_TYPE_MONTH
        //sourceList转化为月list
        val mMonthList = presenter.sourceListToMonth(mDataBaseSourceList)
        LogUtils.error("onMonthIndicatorClick","${mMonthList.size}" + mMonthList.toString())
        mAdapter.refreshUI(mMonthList)    }

}
