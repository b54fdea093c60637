/*
 * Shows a bracelet's heart data as a vertical list inside the host BraceletChartActivity.
 * getInstance puts the server id into the argument bundle, and initView reads it, styles the title
 * bar, wires the RecyclerView and asks the presenter to load data for that id. Results come in
 * through the view callback renderHeartRv, which swaps the list divider and refreshes the adapter.
 * A local broadcast for a finished wrist data sync triggers the same load again, and the receiver
 * registered in initView is unregistered in onDestroy.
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
import com.torravel.health.chart.adapter.BraceletHeartAdapter
import com.torravel.health.chart.apiresult.WristHistoryDataResult
import com.torravel.health.chart.presentation.BraceHeartPresenter
import com.torravel.health.chart.presentation.BraceHeartView
import com.torravel.health.chart.view.activity.BraceletChartActivity
import com.torravel.health.chart.view.widget.BraceletDivider
import com.torravel.health.domain.other.log.LogUtils
import com.torravel.health.other.widget.titlebar.TitleBar

import org.jetbrains.anko.textColor

class BraceletHeartFragment : KotlinFragment<BraceHeartPresenter, BraceHeartView>(), BraceHeartView {

    override val presenter: BraceHeartPresenter
            get() = BraceHeartPresenter(this)

    private lateinit var mTitleBar: TitleBar
    override val titleBar: TitleBar? get() {
        // The cast throws if the fragment is hosted by any activity other than
        // BraceletChartActivity.
        return (activity as BraceletChartActivity).titleBar
    }

    private var mServerId : Long = 0

    companion object {
        private var EXTRA_SERVER_ID: String = "extra_server_id";

        /**
         * When serverId is null no key is stored, so initView reads the Bundle default of 0 as the
         * id.
         */
        @JvmStatic
        fun getInstance(serverId: Long?): BraceletHeartFragment {
            val fragment = BraceletHeartFragment()
            var  bundle = Bundle()
            fragment.arguments = bundle
            if (serverId != null) {
                bundle.putLong(EXTRA_SERVER_ID, serverId)
            }
            return fragment
        }
    }


    private lateinit var mAdapter: BraceletHeartAdapter
    private lateinit var mHeartRv: RecyclerView
    private lateinit var viewRoot: View

    override fun initView(context: Context): View {
        val intentFilter = IntentFilter("action_syn_wrist_data_success")
        LocalBroadcastManager.getInstance(context).registerReceiver(mDataReceiver, intentFilter);

        // The non-null assertion needs the fragment to be built with arguments, as getInstance
        // always does.
        mServerId = arguments!!.getLong(EXTRA_SERVER_ID)

        viewRoot = LayoutInflater.from(context).inflate(R.layout.fragment_bracelet_heart,null)

        // title
        mTitleBar = viewRoot.findViewById<View>(R.id.titleBar) as TitleBar
        mTitleBar.background = (resources.getDrawable(R.color.color_387b98))
        mTitleBar.title = "手环"
        mTitleBar.titleTv.textColor = Color.WHITE
        mTitleBar.setBackClickAction {
            activity!!.finish()
        }

        //内容
        mHeartRv = viewRoot.findViewById<View>(R.id.heart_rv) as RecyclerView
        mHeartRv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        mAdapter = BraceletHeartAdapter(context, ArrayList())
        mHeartRv.adapter = mAdapter

        initData(viewRoot)

        return viewRoot
    }

    private fun initData(view: View) {
        presenter.getHeartData(mServerId)
    }


    private var mDivider: BraceletDivider? = null

    override fun renderHeartRv(dstList: ArrayList<WristHistoryDataResult.BraceletHeartData>) {
        // Removing the previous divider first keeps repeated renders from stacking decorations on
        // the list.
        mDivider?.let { mHeartRv.removeItemDecoration(it) }
        // The divider is built from the same list the adapter receives, so both describe identical
        // rows.
        val divider = BraceletDivider(context, dstList)
        mDivider = divider
        mHeartRv.addItemDecoration(divider)
        mAdapter.refreshUI(dstList)
    }

    /**
     * Because lazy yields one instance, onDestroy unregisters the same object that initView
     * registered.
     */
    private val mDataReceiver: BroadcastReceiver by lazy {
        object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                when (intent.action) {
                    // wrist data sync finished: reload heart data
                    "action_syn_wrist_data_success" -> {

                        LogUtils.error("NewSynWristDataService", "接受到更新广播")

                        // Reloads with the id read in initView, so a sync refreshes the same
                        // server's data.
                        presenter.getHeartData(mServerId);
                    }

                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the registration in initView, so broadcasts stop reaching this fragment once it
        // is destroyed.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(mDataReceiver)
    }

}
