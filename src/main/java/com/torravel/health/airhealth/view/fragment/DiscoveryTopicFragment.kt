/*
 * Shows a pull-to-refresh list of topics and circles, with a floating button that opens
 * PublishTopicActivity. createView builds the views and fills the lateinit view fields, and
 * onViewCreated then wires a PtrLoadMoreAdapter that pulls data from DiscoveryCirclePresenter into
 * a TopicListAdapter. After that, local broadcasts change the adapter's mixed data list in place,
 * finding rows by id or by the "我的话题" marker string. The receiver is registered in onViewCreated
 * and unregistered in onDestroy. onResume rebuilds the adapter whenever the enabled state of
 * measure record 0 differs from the last state seen.
 */
package com.torravel.health.airhealth.view.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.torravel.health.airhealth.circle.CircleModel
import com.torravel.health.airhealth.circle.TopicInfo
import com.torravel.health.airhealth.circle.TopicModel
import com.torravel.health.airhealth.circle.TopicReply
import com.torravel.health.airhealth.presenter.discovery.DiscoveryCirclePresenter
import com.torravel.health.airhealth.presenter.discovery.DiscoveryCircleView
import com.torravel.health.airhealth.result.DiscoveryCircleResult
import com.torravel.health.airhealth.view.activity.PublishTopicActivity
import com.torravel.health.airhealth.view.adapter.TopicListAdapter
import com.torravel.health.base.BaseApplication
import com.torravel.health.base.BaseFragment
import com.torravel.health.base.adapter.BaseListAdapter
import com.torravel.health.base.adapter.BaseListAdapter.itemDecoration
import com.torravel.health.di.ViewFactories
import com.torravel.health.measure.service.MeasureService
import com.torravel.health.other.analytics.EventLogger
import com.torravel.health.other.image.ImageLoader
import com.torravel.health.other.widget.recyclerview.refresh.PtrLoadMoreAdapter
import com.torravel.health.user.model.UserManager
import com.dravanex.health.R
import `in`.srain.cube.views.ptr.PtrClassicFrameLayout
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.onClick
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.relativeLayout

/**
 * 话题界面
 */

class DiscoveryTopicFragment : BaseFragment(), DiscoveryCircleView {
    lateinit var rotateHeaderListViewFrame: PtrClassicFrameLayout
    lateinit var recyclerView: RecyclerView
    lateinit var publishTopicIv: ImageView
    lateinit var listViewHelper: PtrLoadMoreAdapter<DiscoveryCircleResult>
    lateinit var topicListAdapter: TopicListAdapter
    /**
     * Last seen enabled state of record 0's model; it stays false when there is no record or
     * model.
     */
    private var lastMeasureState = false


    /**
     * createLayout assigns rotateHeaderListViewFrame, recyclerView and publishTopicIv, so these
     * lateinit fields can only be read after this runs.
     */
    override fun createView(context: Context) = createLayout(context)

    val presenter = DiscoveryCirclePresenter(this)
    override fun getPresenterView() = presenter

    override fun getContext2(): Context = ctx

    /**
     * Shared by presenter.loadData and every TopicListAdapter built here, so a rebuilt adapter
     * keeps the same options.
     */
    private val adapterConfig = TopicInfo(canPublish = true, showCircle = true)

    /**
     * Decoded once on first use, with pixels of #0FBEEE swapped for themeColor; theme-change
     * broadcasts tint this same cached bitmap.
     */
    val publishBitmap by lazy {
        ImageLoader.replaceColor(BitmapFactory.decodeResource(resources, R.drawable.air_publish_topic_icon), Color.parseColor("#0FBEEE"), themeColor)
    }

    val linearLayoutManager by lazy {
        LinearLayoutManager(activity)
    }

    /**
     * The refresh frame fills the parent, and the publish button sits in a frame pinned
     * bottom-end, 30dp above the bottom.
     */
    fun createLayout(context: Context): RelativeLayout = context.relativeLayout {

        rotateHeaderListViewFrame = ankoView(ViewFactories.ptrFrameFactory) {
            recyclerView = recyclerView {
                layoutManager = linearLayoutManager
                backgroundColor = 0xfff3f3f3.toInt()
            }.lparams(width = matchParent, height = matchParent)
        }.apply {
            a()
        }.lparams(width = matchParent, height = matchParent)

        // The frame stacks the publish bitmap under a centered logo, and a click anywhere on it
        // logs the event and opens the publish screen.
        frameLayout {
            publishTopicIv = imageView {
                setImageBitmap(publishBitmap)
            }
            imageView {
                setImageResource(R.drawable.circle_publish_topic_logo)
            }.lparams(init = CenterGravityInit)

            onClick {
                // With no current user, the safe call yields null, and toString turns it into the
                // text "null".
                EventLogger.sender.log(context, "publish_topic", Pair("publish_topic_user_id", UserManager.currentUser?.userId.toString()))
                startActivity(PublishTopicActivity.createIntent(ctx))
            }
        }.lparams {
            addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            addRule(RelativeLayout.ALIGN_PARENT_END)
            bottomMargin = dip(30)
        }

    }


    /**
     * Left as a no-op here.
     */
    override fun showTopicDetail(topic: TopicModel, reply: TopicReply?) {

    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        // Records the starting state that onResume compares against.
        val record = MeasureService().findRecord(0)
        if (record != null) {
            if (record.model != null) {
                lastMeasureState = record.model.isEnabled()
            }
        }


        rotateHeaderListViewFrame.a()
        // The helper drives refresh and load-more on the frame and pulls pages from the presenter
        // into whichever adapter is set.
        listViewHelper = PtrLoadMoreAdapter(rotateHeaderListViewFrame)
        listViewHelper.setDataSource(presenter)
        topicListAdapter = TopicListAdapter(adapterConfig, themeColor, presenter)
        listViewHelper.setAdapter(topicListAdapter)

        // Every row except the last gets a 10dp space. With 5 items, positions 0–3 get spacing and
        // position 4 gets none. itemCount is read each time decorations are computed, so adding an
        // item gives the former last row its space.
        recyclerView.addItemDecoration(topicListAdapter.itemDecoration(decoration = { item, position, itemView, parent ->
            if (position != topicListAdapter.itemCount - 1) {
                BaseListAdapter.SpaceDecoration(activity.dip(10))
            } else {
                null
            }

        }))

        // The presenter receives adapterConfig before refresh asks it for the first page.
        presenter.loadData(adapterConfig)
        listViewHelper.refresh()

        val filter = IntentFilter()
        filter.addAction("action_topic_delete")
        filter.addAction("action_topic_add")
        filter.addAction("action_circle_exit")
        filter.addAction("action_circle_join")
        filter.addAction("action_circle_create")
        filter.addAction("action_circle_update")
        filter.addAction("theme_color_change")
        // Unregistering first keeps a repeated onViewCreated from registering the same receiver
        // twice.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(topicReceiver)
        LocalBroadcastManager.getInstance(activity).registerReceiver(topicReceiver, filter)

    }


    /**
     * On a state change, a new adapter replaces the old one and the list reloads from scratch. The
     * baseline moves only then, and a missing record or model leaves everything unchanged.
     */
    override fun onResume() {
        super.onResume()
        val record = MeasureService().findRecord(0)
        if (record != null) {
            if (record.model != null) {
                val state = record.model.isEnabled()
                if (lastMeasureState != state) {
                    topicListAdapter = TopicListAdapter(adapterConfig, themeColor, presenter)
                    listViewHelper.setAdapter(topicListAdapter)
                    listViewHelper.refresh()

                    lastMeasureState = state
                }
            }
        }
    }

    /**
     * Reads topicListAdapter at call time, so it reflects the adapter rebuilt in onResume.
     */
    override fun getTopic(): TopicModel? {
        return topicListAdapter.getCurrentTopic()
    }


    override fun showLoading() {

    }

    override fun hideLoading() {

    }


    /**
     * Pairs with the registration in onViewCreated.
     */
    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(topicReceiver)
    }

    /**
     * Every branch edits the current adapter's list by index, and a lookup that returns -1 skips
     * the change.
     */
    private val topicReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "action_topic_delete" -> {
                    val topic = intent.getParcelableExtra<TopicModel>("key_topic")
                    // The list mixes strings, circles and topics, so only TopicModel entries are
                    // compared by topicId.
                    val position = topicListAdapter.getDataList().indexOfFirst { it is TopicModel && it.topicId == topic.topicId }
                    if (position > -1) {
                        topicListAdapter.removeItem(position)
                    }
                }

                "action_topic_add" -> {
                    val topic = intent.getParcelableExtra<TopicModel>("key_topic")
                    // A new topic goes just after the marker string, so the newest shows first
                    // under that header. For example, a marker at index 3 puts the topic at index
                    // 4.
                    var position = topicListAdapter.getDataList().indexOf("我的话题")
                    if (position > -1) {
                        topicListAdapter.addItem(topic, position + 1)
                    }
                }

                "action_circle_create", "action_circle_join" -> {
                    val circle = intent.getParcelableExtra<CircleModel>("key_circle")
                    var position = topicListAdapter.getDataList().indexOf("我的话题")
                    // The circle is inserted at the marker's own index, which puts it directly
                    // above the "我的话题" entry; it is dropped if that entry is absent.
                    if (position > -1) {
                        topicListAdapter.addItem(circle, position)
                    }
                }

                "action_circle_exit" -> {
                    val circle = intent.getParcelableExtra<CircleModel>("key_circle")
                    // Circles are matched by clubId, and the first match is removed.
                    val position = topicListAdapter.getDataList().indexOfFirst { it is CircleModel && it.clubId == circle.clubId }
                    if (position > -1) {
                        topicListAdapter.removeItem(position)
                    }
                }

                "action_circle_update" -> {
                    val circle = intent.getParcelableExtra<CircleModel>("key_circle")
                    val position = topicListAdapter.getDataList().indexOfFirst { it is CircleModel && it.clubId == circle.clubId }
                    if (position > -1) {
                        // Swaps the entry in place and redraws only that row, so the list is not
                        // reloaded.
                        topicListAdapter.getDataList()[position] = circle
                        topicListAdapter.refreshItem(position)
                    }

                }

                "theme_color_change" -> {
                    // Only the publish background image is re-tinted, using the application's
                    // current theme color, and the centered logo is left as is.
                    publishTopicIv.setImageBitmap(ImageLoader.tintBitmap((activity.application as BaseApplication).themeColor, publishBitmap))

                }
            }
        }

    }


}
