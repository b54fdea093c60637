/*
 * Shows one day's bracelet activity list for a server id taken from the fragment arguments.
 * initView builds the view and asks the presenter for today's data, and the presenter hands the
 * rows back through renderRv. A local broadcast announcing a finished wrist-data sync triggers the
 * same request again. The receiver is registered in initView and unregistered in onDestroy.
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
import com.torravel.health.chart.adapter.BraceletActiveAdapter
import com.torravel.health.chart.presentation.BraceActivePresenter
import com.torravel.health.chart.presentation.BraceActiveView
import com.torravel.health.chart.view.activity.BraceletActiveDetailActivity
import com.torravel.health.chart.view.widget.BraceletDivider
import com.torravel.health.domain.other.date.DateUtils
import com.torravel.health.domain.other.log.LogUtils
import com.torravel.health.other.widget.titlebar.TitleBar
import org.jetbrains.anko.textColor
import java.util.Date

class BraceletActiveFragment : KotlinFragment<BraceActivePresenter, BraceActiveView>(), BraceActiveView {

    companion object {

        private var EXTRA_SERVER_ID = "extra_server_id"

        @JvmStatic
        fun getInstance(serverId: Long?): BraceletActiveFragment {
            val fragment = BraceletActiveFragment()
            val bundle = Bundle()
            // The bundle is attached before it is filled, which is why the putLong below still
            // reaches the fragment's arguments.
            fragment.arguments = bundle
            if (serverId != null) {
                bundle.putLong(EXTRA_SERVER_ID, serverId)
            }
            return fragment
        }
    }

    private lateinit var viewRoot: View
    private lateinit var mActiveRv: RecyclerView

    private var mActiveDivider: BraceletDivider? = null

    private lateinit var mTitleBar: TitleBar

    private var mServerId = 0L
    private val mAdapter by lazy { BraceletActiveAdapter(context, arrayListOf()) }

    override fun initView(context: Context): View {

        //监听数据广播
        val filter = IntentFilter()
        filter.addAction("action_syn_wrist_data_success")
        // This registration is paired with the unregister call in onDestroy, which uses the same
        // lazy receiver instance.
        LocalBroadcastManager.getInstance(context).registerReceiver(mDataReceiver, filter)

        // Arguments are non-null when the fragment is built through getInstance, since that always
        // attaches a bundle.
        mServerId = arguments!!.getLong(BraceletActiveFragment.EXTRA_SERVER_ID)

        viewRoot = LayoutInflater.from(context).inflate(R.layout.fragment_bracelet_active, null)

        mActiveRv = viewRoot.findViewById(R.id.active_rv)
        mTitleBar = viewRoot.findViewById(R.id.titleBar)
        mTitleBar.setBackground(resources.getDrawable(R.color.color_3863af))
        mTitleBar.title = "手环"
        mTitleBar.titleTv.textColor = Color.WHITE
        mTitleBar.setBackClickAction { activity!!.finish() }
        mTitleBar.rightResourceAndAction(R.drawable.icon_chart) {
            startActivity(BraceletActiveDetailActivity.getCallIntent(context))
        }
        mActiveRv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        mActiveRv.adapter = mAdapter
        initData(viewRoot)
        return viewRoot
    }

    private fun initData(view: View) {
        var curDate = Date()
        // Today's date is turned into a string and sent with mServerId. The receiver below repeats
        // this request after each sync.
        presenter.getCurrentDayData(DateUtils.dateToString(curDate), mServerId)
    }

    /**
     * Being lazy, the same object is returned for both register and unregister, so the unregister
     * call matches the registered receiver.
     */
    private val mDataReceiver: BroadcastReceiver by lazy {
        object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (intent.action == "action_syn_wrist_data_success") {
                    LogUtils.error("NewSynWristDataService", "接受到更新广播")
                    presenter.getCurrentDayData(DateUtils.dateToString(Date()), mServerId)
                }
            }

        }
    }

    override fun renderRv(list: ArrayList<Any>) {
        // The divider is added only on the first render, so repeated renders don't stack
        // decorations. It keeps the list from that first call.
        if (mActiveDivider == null) {
            mActiveDivider = BraceletDivider(context, list)
            mActiveRv.addItemDecoration(mActiveDivider!!)
        }
        // The adapter's own list is cleared and refilled in place rather than replaced.
        mAdapter.list.clear()
        mAdapter.list.addAll(list)

        mAdapter.notifyDataSetChanged()
    }

    override val presenter: BraceActivePresenter get() {
        return BraceActivePresenter(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(context).unregisterReceiver(mDataReceiver)
    }

    /**
     * The title bar used here is the one found in this fragment's own layout in initView.
     */
    override val titleBar: TitleBar? get() {
        return null
    }
}
