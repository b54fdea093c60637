/*
 * Shows a wristband sleep list for one server id. initView reads the id from the arguments, sets
 * up the title bar and the RecyclerView, asks the presenter for sleep data at the current date,
 * and registers a local broadcast receiver. The presenter answers through renderSleepRv, which
 * fills the adapter. Each sync-success broadcast repeats the same request, so the list reloads
 * after every sync until onDestroy unregisters the receiver.
 */
package com.torravel.health.chart.view.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import com.torravel.health.R
import com.torravel.health.base.KotlinFragment
import com.torravel.health.chart.adapter.BraceletSleepAdapter
import com.torravel.health.chart.apiresult.WristHistoryDataResult
import com.torravel.health.chart.presentation.BraceSleepPresenter
import com.torravel.health.chart.presentation.BraceSleepView
import com.torravel.health.chart.view.activity.BraceletChartActivity
import com.torravel.health.chart.view.activity.BraceletSleepStatisticalActivity
import com.torravel.health.chart.view.widget.BraceletDivider
import com.torravel.health.domain.other.log.LogUtils
import com.torravel.health.other.widget.titlebar.TitleBar
import org.jetbrains.anko.textColor
import java.util.Date

class BraceletSleepFragment : KotlinFragment<BraceSleepPresenter, BraceSleepView>(), BraceSleepView {
    private lateinit var viewRoot: View
    private lateinit var mTitleBar: TitleBar
    private lateinit var mSleepRv: RecyclerView
    private lateinit var mAdapter: BraceletSleepAdapter
    private var mDivider: BraceletDivider? = null

    /**
     * Server id sent with every sleep request. It stays 0 when getInstance got null, because
     * Bundle.getLong returns 0 for a missing key.
     */
    private var mServerId = 0L
    companion object {
        private val EXTRA_SERVER_ID = "extra_server_id"
        @JvmStatic fun getInstance(serverId:Long?): BraceletSleepFragment {
            val fragment = BraceletSleepFragment()
            val bundle = Bundle()
            // The bundle is attached before it is filled. The fragment holds the same Bundle
            // object, so the later putLong still reaches it.
            fragment.arguments = bundle
            if (serverId != null) {
                bundle.putLong(EXTRA_SERVER_ID, serverId)
            }
            return fragment
        }
    }

    /**
     * Each read of presenter builds a new BraceSleepPresenter bound to this view, so initData and
     * the receiver each call a fresh instance.
     */
    override val presenter: BraceSleepPresenter get() {
        return BraceSleepPresenter(this)
    }

    /**
     * Casts the host activity, so this fragment works only inside a BraceletChartActivity; any
     * other host throws ClassCastException here.
     */
    override val titleBar: TitleBar? get() {
        return (activity as BraceletChartActivity).titleBar
    }


    override fun initView(context: Context): View {

        //got intent extras
        mServerId = arguments!!.getLong(EXTRA_SERVER_ID)

        viewRoot = LayoutInflater.from(context).inflate(R.layout.fragment_bracelet_sleep, null)
        mTitleBar = viewRoot.findViewById<View>(R.id.titleBar) as TitleBar
        mTitleBar.background = this.resources.getDrawable(R.color.color_272e64)
        mTitleBar.title = "手环"
        mTitleBar.titleTv.textColor = Color.WHITE
        // The chart icon opens the sleep statistics screen through that activity's call intent.
        mTitleBar.rightResourceAndAction(R.drawable.icon_chart, {
            //跳去睡眠统计界面
            context.startActivity(BraceletSleepStatisticalActivity.getCallIntent(context))
        })

        // Back finishes the whole hosting activity, not just this fragment.
        mTitleBar.setBackClickAction { activity!!.finish() }

        mSleepRv = viewRoot.findViewById<View>(R.id.sleep_rv) as RecyclerView
        mSleepRv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        mAdapter = BraceletSleepAdapter(context, arrayListOf())
        mSleepRv.adapter = mAdapter

        // The action string must match the one tested in the receiver's when branch, or broadcasts
        // arrive but trigger nothing. It is removed again in onDestroy.
        LocalBroadcastManager.getInstance(context)
                .registerReceiver(mDataReceiver, IntentFilter("action_syn_wrist_data_success"))

        // Starts the first load before the view is returned; the result comes back through
        // renderSleepRv.
        initData(viewRoot)

        return viewRoot
    }

    private fun initData(view: View) {
        presenter.getSleepData(mServerId, Date())
    }

    /**
     * The divider is built only once, from the first list received. Later lists go to the adapter,
     * but the divider keeps the list it was built with.
     */
    override fun renderSleepRv(list: ArrayList<WristHistoryDataResult.BraceletSleepData>) {
        if (mDivider == null) {
            mDivider = BraceletDivider(context, list)
            mSleepRv.addItemDecoration(mDivider!!)
        }
        mAdapter.refreshUI(list)
    }


    //接收数据更新的广播
    private val mDataReceiver: BroadcastReceiver by lazy {
        // Being lazy, the same receiver object is used for registration in initView and removal in
        // onDestroy. Any intent with another action is ignored.
        object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                when (intent.action) {
                //接收到更新数据广播
                    "action_syn_wrist_data_success" -> {
                        LogUtils.error("BraceletActiveFragment", "接受到更新广播")
                        presenter.getSleepData(mServerId, Date())
                    }
                }

            }

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initView, so broadcasts stop reaching a destroyed
        // fragment.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(mDataReceiver)
    }
}
