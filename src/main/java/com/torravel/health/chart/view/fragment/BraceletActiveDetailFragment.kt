/*
 * Shows a vertical list of wrist data for one server id, and lets the host activity's bottom
 * indicator switch it among day, week and month views. The fragment registers itself as the
 * activity's indicator listener when attached. It asks the presenter for day data once its view is
 * built and keeps the delivered list in mDataBaseSourceList. Each indicator click sets the
 * adapter's detail type and refreshes the adapter. Week and month lists are regrouped by the
 * presenter from that same stored list.
 */
package com.torravel.health.chart.view.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import com.torravel.health.R
import com.torravel.health.base.KotlinFragment
import com.torravel.health.chart.adapter.BraceletActiveDetailAdapter
import com.torravel.health.chart.model.WristDataModel
import com.torravel.health.chart.presentation.BraceActiveDetailPresenter
import com.torravel.health.chart.presentation.BraceActiveDetailView
import com.torravel.health.chart.view.activity.BraceletActiveDetailActivity
import com.torravel.health.domain.other.log.LogUtils

class BraceletActiveDetailFragment : KotlinFragment<BraceActiveDetailPresenter, BraceActiveDetailView>(),
        BraceActiveDetailView, BraceletActiveDetailActivity.OnBottomIndicatorClickListener {

    private lateinit var mAdapter: BraceletActiveDetailAdapter
    private lateinit var mDetailRv: RecyclerView
    private var mServerId: Long = 0
    /**
     * Holds the last non-null list from renderDayDetail; every indicator view is built from it.
     */
    private var mDataBaseSourceList: ArrayList<WristDataModel> = arrayListOf()

    companion object {
        val DETAIL_TYPE_DAY = 0
        val DETAIL_TYPE_WEEK = 1
        val DETAIL_TYPE_MONTH = 2

        private val EXTRA_SERVER_ID = "extra_server_id"
        fun getInstance(serverId: Long?): BraceletActiveDetailFragment {
            val fragment = BraceletActiveDetailFragment()
            val bundle = Bundle()
            // A null serverId leaves the key unset, so initView reads the Bundle default of 0.
            if (serverId != null) {
                bundle.putLong(EXTRA_SERVER_ID, serverId)
            }
            fragment.arguments = bundle
            return fragment
        }
    }


    override fun onAttach(context: Context) {
        (context as BraceletActiveDetailActivity).setOnBottomIndicatorClickListener(this)
        super.onAttach(context as Activity)
    }

    override fun initView(context: Context): View {
        // arguments are set by getInstance; a fragment built without them throws here on the !!
        // operator.
        mServerId = arguments!!.getLong(EXTRA_SERVER_ID)
        val view = LayoutInflater.from(context).inflate(R.layout.fragment_bracelet_active_detail, null)
        mDetailRv = view.findViewById(R.id.active_detail_rv)
        mDetailRv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // The adapter starts empty and is filled once renderDayDetail receives data.
        mAdapter = BraceletActiveDetailAdapter(context, arrayListOf())
        mDetailRv.adapter = mAdapter
        // The request is made on each view creation, so a rebuilt view fetches day data again.
        presenter.getDayDetailData(mServerId)
        return view
    }

    override val presenter: BraceActiveDetailPresenter get() {
        // Every access builds a new BraceActiveDetailPresenter, so the fetch and the week and
        // month conversions each run on a separate instance.
        return BraceActiveDetailPresenter(this)
    }

    /**
     * A null list keeps the previous data. Indicator clicks before the first non-null list show
     * an empty list, because mDataBaseSourceList is still empty.
     */
    override fun renderDayDetail(list: ArrayList<WristDataModel>?) {
        LogUtils.error("renderDayDetail", list.toString())
        if (list != null) {
            mDataBaseSourceList = list
            onDayIndicatorClick()
        }
    }

    override fun onDayIndicatorClick() {
        // The type is set before refreshUI so the refresh uses the day mode.
        mAdapter.mDetailType = DETAIL_TYPE_DAY
        mAdapter.refreshUI(mDataBaseSourceList)
    }

    override fun onWeekIndicatorClick() {
        mAdapter.mDetailType = DETAIL_TYPE_WEEK
        // Week and month lists are derived from the stored day list, with no new fetch.
        val resultList = presenter.sourceListToWeek(mDataBaseSourceList)
        mAdapter.refreshUI(resultList)
    }

    override fun onMonthIndicatorClick() {
        mAdapter.mDetailType = DETAIL_TYPE_MONTH
        val resultList = presenter.sourceListToMonth(mDataBaseSourceList)
        mAdapter.refreshUI(resultList)
    }


}
