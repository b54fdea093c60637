/*
 * Shows a pull-to-refresh list of circles and topics with a floating publish button, and keeps
 * that list in step with local broadcasts. In onViewCreated, MVCUltraHelper is wired to the
 * PtrClassicFrameLayout, with the presenter as its data source and a DiscoveryCircleAdapter built
 * on the shared topicPloy, and then the first refresh runs. Afterwards the receiver edits the
 * adapter's sections in place: removing, inserting or replacing one item per broadcast, or
 * recoloring the publish icon. onResume rebuilds the adapter and reloads only when the device's
 * hidePublicClub flag changes; the receiver is unregistered in onDestroy.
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
import com.torravel.health.airhealth.model.CircleModel
import com.torravel.health.airhealth.model.TopicModel
import com.torravel.health.airhealth.model.TopicPloy
import com.torravel.health.airhealth.model.TopicReplyModel
import com.torravel.health.airhealth.presentation.impl.DiscoveryCirclePresenter
import com.torravel.health.airhealth.presentation.impl.DiscoveryCircleView
import com.torravel.health.airhealth.result.DiscoveryCircleResult
import com.torravel.health.airhealth.view.activity.PublishTopicActivity
import com.torravel.health.airhealth.view.adapter.DiscoveryCircleAdapter
import com.torravel.health.base.BaseApplication
import com.torravel.health.base.KotlinFragment
import com.torravel.health.base.adapter.AmazingAdapter
import com.torravel.health.extension.prepareContentView
import com.torravel.health.extension.ptrClassicFrameLayout
import com.torravel.health.measure.bizcase.BleCase
import com.torravel.health.other.image.ImageUtils
import com.torravel.health.other.umengutil.UmengUtils
import com.torravel.health.other.widget.recyclerview.mvchelp.MVCUltraHelper
import com.torravel.health.user.model.CurUser

import `in`.srain.cube.views.ptr.PtrClassicFrameLayout

import org.jetbrains.anko.alignParentBottom
import org.jetbrains.anko.alignParentEnd
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageBitmap
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.onClick
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.recyclerview.v7.recyclerView

class DiscoveryCircleFragment : KotlinFragment<DiscoveryCirclePresenter, DiscoveryCircleView>(), DiscoveryCircleView {

    /**
     * Assigned in onViewCreated and replaced in onResume, so lastTopic and the receiver always use
     * the adapter the helper currently shows.
     */
    lateinit var topicListAdapter: DiscoveryCircleAdapter
    lateinit var rotateHeaderListViewFrame: PtrClassicFrameLayout
    lateinit var recyclerView: RecyclerView

    val linearLayoutManager: LinearLayoutManager by lazy {
        LinearLayoutManager(activity)
    }

    lateinit var listViewHelper: MVCUltraHelper<DiscoveryCircleResult>

    override val presenter = DiscoveryCirclePresenter(this)

    /**
     * One instance is shared by every adapter this fragment builds and by the presenter.
     */
    val topicPloy = TopicPloy(showCircle = true)

    /**
     * Reads the lateinit adapter, so calling it before onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    override fun lastTopic(): TopicModel? {
        return topicListAdapter.lastTopic
    }

    lateinit var publishTopicIv: ImageView

    /**
     * Built lazily on first use in initView, by decoding the resource and swapping the given color
     * for themeColor; later theme changes recolor from this same bitmap.
     */
    val publishBitmap: Bitmap by lazy {
        val bitmap = BitmapFactory.decodeResource(this.resources, R.drawable.air_publish_topic_icon)
        ImageUtils.replaceColor(bitmap, Color.parseColor("#0FBEEE"), themeColor)
    }

    /**
     * The result is a RelativeLayout holding the full-size refresh frame with its RecyclerView,
     * plus a frame pinned to the bottom-end corner that stacks the recolored icon and a centered
     * logo.
     */
    override fun initView(context: Context): RelativeLayout = with(context) {
        relativeLayout {
            rotateHeaderListViewFrame = ptrClassicFrameLayout {
                recyclerView = recyclerView {
                    layoutManager = linearLayoutManager
                    backgroundColor = 0xfff3f3f3.toInt()
                }.lparams(matchParent, matchParent)
            }.lparams(matchParent, matchParent)
            frameLayout {
                publishTopicIv = imageView {
                    imageBitmap = publishBitmap
                }

                imageView(R.drawable.circle_publish_topic_logo) {
                }.lparams {
                    gravity = Gravity.CENTER
                }
                // The click listener is on the whole frame, so tapping either image opens
                // PublishTopicActivity; a null current user is logged as the text "null".
                onClick {

                    UmengUtils.onEvent(context, "publish_topic", "publish_topic_user_id" to CurUser.curUser?.serverId.toString())
                    startActivity(PublishTopicActivity.getCallIntent(ctx))
                }
            }.lparams {
                alignParentBottom()
                alignParentEnd()
                // Only the bottom margin is set, so the button sits flush against the end edge.
                bottomMargin = dip(30)
            }
        }
    }

    /**
     * Caches the last hidePublicClub value read from the device; it stays false when no device or
     * device info is found.
     */
    var hidePublic: Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val currentDevice = BleCase().getCurrentDevice(0)

        if (currentDevice != null && currentDevice.deviceInfo != null) {
            hidePublic = currentDevice.deviceInfo.hidePublicClub()
        }

        // prepareContentView runs before the helper wraps the frame, and setDataSource comes
        // before refresh() so the first load has a source.
        rotateHeaderListViewFrame.prepareContentView()
        listViewHelper = MVCUltraHelper(rotateHeaderListViewFrame)
        listViewHelper.setDataSource(presenter)

        topicListAdapter = DiscoveryCircleAdapter(topicPloy, themeColor, presenter)
        listViewHelper.setAdapter(topicListAdapter)
        // Every item but the last gets a 10dp divider; with itemCount 5, positions 0 to 3 get one
        // and position 4 gets null.
        recyclerView.addItemDecoration(topicListAdapter.LinearDivider { data, position, itemView, parent ->
            if (position != topicListAdapter.itemCount - 1) {
                AmazingAdapter.Divider(activity!!.dip(10))
            } else {
                null
            }
        })

        // topicPloy is set on the presenter before the first refresh() call.
        presenter.topicPloy = topicPloy
        listViewHelper.refresh()

        //注册广播
        val intentFilter = IntentFilter()
        intentFilter.addAction("action_topic_delete")
        intentFilter.addAction("action_topic_add")
        intentFilter.addAction("action_circle_exit")
        intentFilter.addAction("action_circle_join")
        intentFilter.addAction("action_circle_create")
        intentFilter.addAction("action_circle_update")
        intentFilter.addAction("theme_color_change")
        // Unregistering first keeps the same receiver from being registered twice when the view is
        // recreated, because the receiver is removed only in onDestroy.
        LocalBroadcastManager.getInstance(activity!!).unregisterReceiver(broadcastReceiver)
        LocalBroadcastManager.getInstance(activity!!).registerReceiver(broadcastReceiver, intentFilter)
    }

    override fun onResume() {
        super.onResume()
        // The device is checked again on each resume, since the flag can change while the fragment
        // is in the background.
        val currentDevice = BleCase().getCurrentDevice(0)
        if (currentDevice != null && currentDevice.deviceInfo != null) {
            val hidePublicClub = currentDevice.deviceInfo.hidePublicClub()
            // A differing flag swaps in a new adapter and reloads; the cache is then updated, so a
            // later resume with the same flag does nothing.
            if (hidePublic != hidePublicClub) {
                topicListAdapter = DiscoveryCircleAdapter(topicPloy, themeColor, presenter)
                listViewHelper.setAdapter(topicListAdapter)
                listViewHelper.refresh()
                hidePublic = hidePublicClub
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(activity!!).unregisterReceiver(broadcastReceiver)
    }

    /**
     * Each branch scans sections linearly and acts on the first match only; when no match is
     * found, the adapter is left untouched.
     */
    internal val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "action_topic_delete" -> {
                    //话题被删除
                    val topic = intent.getParcelableExtra<TopicModel>("key_topic")!!
                    // A value of -1 marks "not found"; every branch checks it before touching the
                    // adapter.
                    var position = -1
                    // Topics are matched by serverId, not identity, because the broadcast carries
                    // a parcelled copy.
                    for ((i, item) in topicListAdapter.sections.withIndex()) {
                        if (item is TopicModel && item.serverId == topic.serverId) {
                            position = i
                            break
                        }
                    }
                    if (position > -1) {
                        topicListAdapter.removeSectionWithIndex(position)
                    }
                }
                "action_topic_add" -> {
                    //添加一个话题在屏幕顶端 我的话题之下
                    val topic = intent.getParcelableExtra<TopicModel>("key_topic")!!
                    // The header string found here is the anchor that both insert branches look
                    // for.
                    var position = -1
                    for ((i, item) in topicListAdapter.sections.withIndex()) {
                        if (item is String) {
                            if ("\u6211\u7684\u8bdd\u9898" == item) {
                                position = i
                                break
                            }
                        }
                    }
                    if (position > -1) {
                        // The new topic goes right after the header: with the header at index 3,
                        // the topic lands at 4.
                        topicListAdapter.addSection(topic, position + 1)
                    }
                }
                "action_circle_exit" -> {
                    //退出圈子
                    val circle = intent.getParcelableExtra<CircleModel>("key_circle")!!
                    var position = -1
                    for ((i, item) in topicListAdapter.sections.withIndex()) {
                        // Only CircleModel items are compared, so a topic with the same serverId
                        // is never removed by mistake.
                        if (item is CircleModel && item.serverId == circle.serverId) {
                            position = i
                            break
                        }
                    }
                    if (position > -1) {
                        topicListAdapter.removeSectionWithIndex(position)
                    }
                }
                "action_circle_join", "action_circle_create" -> {
                    //加入一个新的圈子在屏幕顶端
                    val circle = intent.getParcelableExtra<CircleModel>("key_circle")!!
                    var position = -1
                    for ((i, item) in topicListAdapter.sections.withIndex()) {
                        if (item is String) {
                            if ("\u6211\u7684\u8bdd\u9898" == item) {
                                position = i
                                break
                            }
                        }
                    }
                    if (position > -1) {
                        // The circle is inserted at the header's own index, which pushes the
                        // header down: with the header at 3, the circle takes 3 and the header
                        // moves to 4.
                        topicListAdapter.addSection(circle, position)
                    }
                }
                "action_circle_update" -> {
                    //更新圈子信息
                    val circle = intent.getParcelableExtra<CircleModel>("key_circle")!!
                    var position = -1
                    for ((i, item) in topicListAdapter.sections.withIndex()) {
                        if (item is CircleModel && item.serverId == circle.serverId) {
                            position = i
                            break
                        }
                    }
                    if (position > -1) {
                        // The section is replaced first and then updateSection is called for that
                        // index, so the adapter redraws the new data.
                        topicListAdapter.sections[position] = circle
                        topicListAdapter.updateSection(position)
                    }
                }
                "theme_color_change" -> {
                    // The color comes from the application's current themeColor, not this
                    // fragment's themeColor, and the button image is replaced while publishBitmap
                    // stays as built.
                    publishTopicIv.imageBitmap = ImageUtils.replaceColorPix((activity!!.application as BaseApplication).themeColor, publishBitmap)
                }
            }
        }
    }

    override fun showReplySuccess() {

    }

    override fun showReplyFailure() {

    }

    override fun prepareToReply(topic: TopicModel, toReply: TopicReplyModel?) {

    }

}
