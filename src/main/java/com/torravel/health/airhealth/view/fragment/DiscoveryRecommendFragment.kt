/*
 * Shows a pull-to-refresh list of recommended topics, with a floating publish button in the
 * bottom-end corner whose icon is recolored to the theme color. initView builds the layout and
 * stores the frame, list and icon in lateinit fields. onViewCreated then wires them together: the
 * helper uses the presenter as its data source and the adapter for rows, both share one topicPloy,
 * and a first refresh starts. A local broadcast receiver, registered in onViewCreated and
 * unregistered in onDestroy, removes deleted topics and recolors the icon on theme changes.
 */
package com.torravel.health.airhealth.view.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.torravel.health.R
import com.torravel.health.airhealth.model.TopicModel
import com.torravel.health.airhealth.model.TopicPloy
import com.torravel.health.airhealth.model.TopicReplyModel
import com.torravel.health.airhealth.presentation.impl.DiscoveryRecommendPresenter
import com.torravel.health.airhealth.presentation.impl.DiscoveryRecommendView
import com.torravel.health.airhealth.result.DiscoveryRecommendResult
import com.torravel.health.airhealth.view.activity.PublishTopicActivity
import com.torravel.health.airhealth.view.adapter.DiscoveryRecommendAdapter
import com.torravel.health.base.BaseApplication
import com.torravel.health.base.KotlinFragment
import com.torravel.health.base.adapter.AmazingAdapter
import com.torravel.health.extension.prepareContentView
import com.torravel.health.extension.ptrClassicFrameLayout
import com.torravel.health.other.image.ImageUtils
import com.torravel.health.other.umengutil.UmengUtils
import com.torravel.health.other.widget.recyclerview.mvchelp.MVCUltraHelper
import com.torravel.health.user.model.CurUser

import `in`.srain.cube.views.ptr.PtrClassicFrameLayout

import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.onClick
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.wrapContent

class DiscoveryRecommendFragment : KotlinFragment<DiscoveryRecommendPresenter, DiscoveryRecommendView>(), DiscoveryRecommendView {
    override val presenter = DiscoveryRecommendPresenter(this)
    /**
     * These lateinit views are set in initView, and the helper and adapter in onViewCreated.
     * Reading any of them before those calls throws.
     */
    lateinit var recyclerView: RecyclerView
    lateinit var rotateHeaderListViewFrame: PtrClassicFrameLayout
    lateinit var publishTopicIv: ImageView
    lateinit var listViewHelper: MVCUltraHelper<DiscoveryRecommendResult>
    lateinit var topicListAdapter: DiscoveryRecommendAdapter
    /**
     * Lazy, so activity is read only on first use inside initView, once the fragment is attached.
     */
    val linearLayoutManager: LinearLayoutManager by lazy { LinearLayoutManager(activity) }
    /**
     * This single instance is handed to both the adapter and the presenter, so both read the same
     * settings object.
     */
    val topicPloy = TopicPloy("", null, 0, null, null, 0, false, true, false, true, false, false, false)
    /**
     * Decoded once and cached. The broadcast handler recolors this same bitmap rather than
     * decoding the resource again.
     */
    val publishBitmap by lazy {
        ImageUtils.replaceColor(BitmapFactory.decodeResource(resources, R.drawable.air_publish_topic_icon),
                Color.parseColor("#0FBEEE"), themeColor)//#0FBEEE
    }

    override fun initView(context: Context): RelativeLayout = context.relativeLayout {
        rotateHeaderListViewFrame = ptrClassicFrameLayout {
            // Pull-to-refresh is suppressed while the finger moves horizontally.
            disableWhenHorizontalMove(true)
            recyclerView = recyclerView {
                layoutManager = linearLayoutManager
            }.lparams(width = matchParent, height = matchParent)
        }.lparams(width = matchParent, height = matchParent)
        // Stacks the recolored icon under a centered logo. The click handler belongs to the whole
        // frame, so tapping either image publishes.
        frameLayout {
            publishTopicIv = imageView {
                setImageBitmap(publishBitmap)
            }
            imageView {
                imageResource = R.drawable.circle_publish_topic_logo
            }.lparams(width = wrapContent, height = wrapContent) {
                gravity = Gravity.CENTER
            }
            onClick {
                //友盟自定义事件
                val initParams = Pair("publish_topic_user_id", CurUser.curUser?.serverId.toString())
                UmengUtils.onEvent(context, "publish_topic", initParams)//发布话题自定义事件
                startActivity(PublishTopicActivity.getCallIntent(ctx))
            }
        }.lparams(width = wrapContent, height = wrapContent) {
            // Pins the button to the bottom-end corner, 30dp above the bottom edge.
            addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            addRule(RelativeLayout.ALIGN_PARENT_END)
            bottomMargin = dip(30)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        rotateHeaderListViewFrame.prepareContentView()
        listViewHelper = MVCUltraHelper(rotateHeaderListViewFrame)
        listViewHelper.setDataSource(presenter)
        topicListAdapter = DiscoveryRecommendAdapter(topicPloy, themeColor, presenter)
        listViewHelper.setAdapter(topicListAdapter)
        // Every row except the last gets a 10dp divider. For example, with 5 items, positions 0–3
        // get one and position 4 gets null.
        recyclerView.addItemDecoration(topicListAdapter.LinearDivider { _, position, _, _ ->
            if (position != topicListAdapter.itemCount - 1) {
                return@LinearDivider AmazingAdapter.Divider(activity!!.dip(10))
            } else {
                return@LinearDivider null
            }
        })
        // Set before refresh so the first load already sees the shared topicPloy.
        presenter.topicPloy = topicPloy
        listViewHelper.refresh()

        //注册广播
        val intentFilter = IntentFilter()
        intentFilter.addAction("action_topic_delete")
        intentFilter.addAction("theme_color_change")
        // Unregistering first keeps a recreated view from registering the same receiver twice.
        // Unregistering a receiver that was never registered has no effect.
        LocalBroadcastManager.getInstance(activity!!).unregisterReceiver(broadcastReceiver)
        LocalBroadcastManager.getInstance(activity!!).registerReceiver(broadcastReceiver, intentFilter)
    }

    internal val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The topic extra is read for every action but only used by the delete branch.
            val topic = intent.getParcelableExtra<TopicModel>("key_topic")
            // Theme changes recolor the cached publishBitmap using the application's current theme
            // color.
            when (intent.action) {
                "action_topic_delete"//话题删除广播
                -> topicListAdapter.removeSection(topic!!)//删除对象
                "theme_color_change"//主题色切换广播
                -> publishTopicIv.setImageBitmap(ImageUtils.replaceColorPix((activity!!.application as BaseApplication).themeColor, publishBitmap))
                else
                -> {
                }
            }
        }
    }

    /**
     * Reply callbacks from the view interface need no reaction on this screen, so they stay empty.
     */
    override fun prepareToReply(topic: TopicModel, toReply: TopicReplyModel?) {
    }

    override fun showReplyFailure() {
    }

    override fun showReplySuccess() {
    }

    /**
     * Exposes the adapter's last topic to the presenter through the view interface.
     */
    override fun lastTopic(): TopicModel? {
        return topicListAdapter.lastTopic
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onViewCreated so the receiver does not outlive the
        // fragment.
        LocalBroadcastManager.getInstance(activity!!).unregisterReceiver(broadcastReceiver)
    }
}
