/*
 * Shows one topic and its replies in a pull-to-refresh list, with a reply box at the bottom.
 * initData chooses between two entry paths. An intent carrying data gives only a message id, so
 * the presenter loads the topic and rendTopic builds the screen later. An intent with parcelable
 * extras builds the screen at once through initViewWithData, which connects the presenter as the
 * list's data source, registers a local broadcast receiver and passes sent replies to
 * presenter.doReply. The presenter reports back through prepareToReply, showReplySuccess and
 * showReplyFailure.
 */
package com.torravel.health.airhealth.view.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.torravel.health.R
import com.torravel.health.airhealth.model.TopicModel
import com.torravel.health.airhealth.model.TopicPloy
import com.torravel.health.airhealth.model.TopicReplyModel
import com.torravel.health.airhealth.presentation.impl.TopicDetailPresenterImpl
import com.torravel.health.airhealth.view.adapter.KotlinTopicDetailAdapter
import com.torravel.health.airhealth.view.behavior.ITopicDetailView
import com.torravel.health.airhealth.widget.BottomReplyView
import com.torravel.health.base.KotlinActivityWithPresenter
import com.torravel.health.extension.bindView
import com.torravel.health.other.umengutil.UmengUtils
import com.torravel.health.other.widget.recyclerview.MyOnItemTouchListener
import com.torravel.health.other.widget.recyclerview.divider.LinearDivider
import com.torravel.health.other.widget.recyclerview.mvchelp.MVCUltraHelper
import com.torravel.health.other.widget.titlebar.TitleBar
import com.torravel.health.user.model.CurUser
import com.shizhefei.mvc.MVCHelper
import `in`.srain.cube.views.ptr.PtrClassicFrameLayout

class TopicDetailActivity : KotlinActivityWithPresenter<TopicDetailPresenterImpl, ITopicDetailView>(), ITopicDetailView {

    /**
     * Built when the field is initialised, with this activity as its view, so it is ready before
     * any lifecycle callback uses it.
     */
    override val presenter: TopicDetailPresenterImpl = TopicDetailPresenterImpl(this)

    val rotateHeaderListViewFrame: PtrClassicFrameLayout by bindView(R.id.rotate_header_list_view_frame)
    val detailRv: RecyclerView by bindView(R.id.detailLv)
    val bottomReply: BottomReplyView by bindView(R.id.bottomReply)

    override fun initView() {
        setContentView(R.layout.topic_detail_activity)
        mTitleBar = findViewById<TitleBar>(R.id.titleBar) as TitleBar
    }

    lateinit var recycleViewHelper: MVCHelper<TopicModel>
    lateinit var topicModel: TopicModel
    lateinit var topicPloy: TopicPloy

    /**
     * These three stay 0 unless the activity is opened with intent data, because getLongExtra
     * returns 0 for any missing extra.
     */
    var userId: Long = 0
    var msgId: Long = 0
    /**
     * 话题id，仅在带data的intent跳转进来时才有
     */
    var topicId: Long = 0

    override fun initData() {
        UmengUtils.onEvent(this, "view_topic_detail")
        val intent = intent

        //区分web跳转进来的话题详情
        if (intent != null) {
            // A non-null data URI marks the web entry path. No TopicModel is passed, so only ids
            // are read, the presenter gets an empty TopicPloy and loads the topic by msgId, and
            // the early return skips initViewWithData until rendTopic runs.
            if (intent.data != null) {
                userId = intent.getLongExtra("from_user_id", 0)
                msgId = intent.getLongExtra("msg_id", 0)
                topicId = intent.getLongExtra("id", 0)
                val topicPloy = TopicPloy()
                presenter.topicPloy = topicPloy
                presenter.getTopicWithMessageId(msgId)
                return
            }
        }
        // On the normal path both extras are required, as set by getCallIntent, and !! throws if
        // either is missing.
        topicModel = intent.getParcelableExtra<TopicModel>(ITopicDetailView.KEY_TOPIC_DETAIL)!!
        topicPloy = intent.getParcelableExtra<TopicPloy>(ITopicDetailView.KEY_TOPIC_PLOY)!!
        presenter.topicPloy = topicPloy
        initViewWithData()

    }


    /**
     * Reads the lateinit topicModel and topicPloy, so it must run only after both have been set,
     * either by initData or by rendTopic.
     */
    fun initViewWithData() {
        detailRv.layoutManager = LinearLayoutManager(this)
        detailRv.addItemDecoration(LinearDivider.Builder()
                .setColor(resources.getColor(R.color.list_divider_color)).build())
        detailRv.addOnItemTouchListener(myOnItemTouchListener)
        titleBar!!.setCaptionText("话题详情").initThemeColor(themeColor).setBackClickAction { finish() }
        presenter.initTopic(topicModel)
        topicDetailAdapter = KotlinTopicDetailAdapter(topicModel, topicPloy, themeColor, presenter)
        // The helper takes its data from the presenter and shows it through the adapter, and
        // refresh() starts the first load.
        recycleViewHelper = MVCUltraHelper(rotateHeaderListViewFrame)
        recycleViewHelper.setDataSource(presenter)
        recycleViewHelper.setAdapter(topicDetailAdapter)
        recycleViewHelper.refresh()
        val filter = IntentFilter()
        filter.addAction("action_topic_delete")
        filter.addAction("action_topic_update")
        filter.addAction("action_topic_reply_success")
        filter.addAction("action_topic_reply_delete")
        // The four actions registered here match the four branches handled in broadcastReceiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, filter)
        bottomReply.init(this, topicModel, CurUser.masterUser, object : BottomReplyView.OnReplySendClickListener {
            override fun onSend(topic: TopicModel, toReplyModel: TopicReplyModel) {
                UmengUtils.onEvent(ctx, "topic_ploy", Pair("topic_ploy_user_id", CurUser.curUser?.serverId.toString()))
                presenter.doReply(topic, toReplyModel)
            }
        })

        // This flag is set only by the four-argument getCallIntent. After a 500 ms delay the reply
        // box is prepared for the topic itself, with no target reply, and then hideInput is
        // called.
        val toReplay = intent.getBooleanExtra(ITopicDetailView.KEY_TOPIC_TO_REPLAY, false)
        if (toReplay) {
            Handler().postDelayed(java.lang.Runnable {
                prepareToReply(topicModel, null)
                bottomReply.hideInput()
            }, 500)
        }
    }

    /**
     * prepareToReply locks this listener, and both a tap on the list and showReplySuccess unlock
     * it, so a lock lasts from starting a reply until a tap or a successful send.
     */
    val myOnItemTouchListener: MyOnItemTouchListener =  object : MyOnItemTouchListener() {
        override fun onClick() {
            bottomReply.hideInput()
            unLock()
        }
    }

    lateinit var topicDetailAdapter: KotlinTopicDetailAdapter

    override fun prepareToReply(topic: TopicModel, toReply: TopicReplyModel?) {
        bottomReply.initReply(topic, toReply)
        myOnItemTouchListener.lock()

    }

    /**
     * Success resets the reply box, re-enables sending and releases the touch lock.
     */
    override fun showReplySuccess() {
        bottomReply.onReplySuccess()
        bottomReply.enableSend()
        myOnItemTouchListener.unLock()
    }

    /**
     * Failure only re-enables sending and leaves the touch lock in place.
     */
    override fun showReplyFailure() {
        bottomReply.enableSend()
    }

    /**
     * Every activity result is handed to bottomReply, whatever the request code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        bottomReply.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration made in initViewWithData.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver)
    }

    companion object {

        /**
         * Without the reply flag, initViewWithData reads false and does not open the reply box.
         */
        @JvmStatic fun getCallIntent(context: Context, topicModel: TopicModel, topicPloy: TopicPloy): Intent {
            return Intent(context, TopicDetailActivity::class.java).putExtra(ITopicDetailView.KEY_TOPIC_DETAIL, topicModel)
                    .putExtra(ITopicDetailView.KEY_TOPIC_PLOY, topicPloy)

        }

        @JvmStatic fun getCallIntent(context: Context, topicModel: TopicModel, topicPloy: TopicPloy, toReplay: Boolean): Intent {
            return Intent(context, TopicDetailActivity::class.java).putExtra(ITopicDetailView.KEY_TOPIC_DETAIL, topicModel)
                    .putExtra(ITopicDetailView.KEY_TOPIC_PLOY, topicPloy).putExtra(ITopicDetailView.KEY_TOPIC_TO_REPLAY, toReplay)

        }
    }

    /**
     * 接收话题及回复相关的广播, 更新详情列表或关闭页面
     */
    internal val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Read before the action is checked, so every broadcast for these actions must carry a
            // key_topic extra or !! throws.
            val topicModel = intent.getParcelableExtra<TopicModel>("key_topic")!!
            // 根据广播的不同action 做不同的事
            when (intent.action) {
                "action_topic_reply_success" -> {
                    val topicReplyModel = intent.getParcelableExtra<TopicReplyModel>("key_topic_reply")!!
                            ?: return

                    // The new reply is added with index 1, just after the topic row that the
                    // update branch keeps at section 0.
                    topicDetailAdapter.addSection(topicReplyModel, 1)
                }
                "action_topic_update" -> {
                    // Only the topic row (section 0) is replaced, so the replies under it stay.
                    if (topicModel.serverId == this@TopicDetailActivity.topicModel.serverId) {
                        topicDetailAdapter.sections[0] = topicModel
                        topicDetailAdapter.updateSection(0)
                    }
                }
                "action_topic_delete" -> {
                    // Broadcasts about other topics are ignored.
                    if (topicModel.serverId == this@TopicDetailActivity.topicModel.serverId) {
                        // 只有删除的是当前话题时, 才finish掉页面
                        finish()
                    }
                }
                "action_topic_reply_delete" -> {
                    val topicReplyModel = intent.getParcelableExtra<TopicReplyModel>("key_topic_reply")!!
                            ?: return

                    val sections = topicDetailAdapter.sections

                    val position: Int = sections.indexOfFirst { section ->
                        section is TopicReplyModel && topicReplyModel.serverId == section.serverId
                    }

                    // Requiring position > 0 skips both -1, meaning no matching reply, and 0, the
                    // topic row. For example, with sections [topic, reply 7, reply 9], a delete
                    // for reply 9 gives position 2, and that section is removed.
                    if (position > 0) {
                        topicDetailAdapter.removeSectionWithIndex(position)
                    }

                }
            }
        }
    }




    /**
     * Completes the data-intent path. initData returned without setting topicModel or topicPloy,
     * so this sets both, using a fixed TopicPloy, before initViewWithData reads them.
     */
    override fun rendTopic(topic: TopicModel) {
        topicModel = topic
        topicPloy = TopicPloy("friend", null, 0, null, null, 0, true, true, false, false, false, false, false)
        initViewWithData()
    }
}
