/*
 * Shows a user's profile as one list: a header built from the loaded detail, then that user's
 * topics. initView reads the launching intent and builds the title bar and list. initData picks a
 * lookup by server id or by a code from a link, or redirects to PersonalCenterActivity when the
 * target is the signed-in user; it also registers a local receiver. rendUserInfo takes the
 * presenter's result, builds a fresh adapter and sets title bar actions by stranger status.
 * Broadcasts for group edits or topic deletion trigger a reload, and onDestroy unregisters the
 * receiver.
 */
package com.torravel.health.user.view.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import com.torravel.health.R
import com.torravel.health.airhealth.model.TopicModel
import com.torravel.health.airhealth.model.TopicReplyModel
import com.torravel.health.airhealth.view.activity.CircleCardActivity
import com.torravel.health.base.KotlinActivityWithPresenter
import com.torravel.health.base.adapter.AmazingAdapter
import com.torravel.health.domain.other.sp.SpHelper
import com.torravel.health.domain.other.string.StringUtils
import com.torravel.health.extension.viewId
import com.torravel.health.user.model.GroupUserModel
import com.torravel.health.user.presenter.UserInfoPresenter
import com.torravel.health.user.presenter.UserInfoView
import com.torravel.health.user.result.UserDetailResult
import com.torravel.health.user.store.UserDao
import com.torravel.health.user.view.adapter.UserInfoAdapter

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.verticalLayout

/**
 * Description: 用户信息Activity
 */
class UserInfoActivity : KotlinActivityWithPresenter<UserInfoPresenter, UserInfoView>(), UserInfoView {
    var userModel: GroupUserModel? = null
    override val presenter: UserInfoPresenter = UserInfoPresenter(this)
    /**
     * Set true when an id lookup targets a non-friend or a code lookup targets a non-friend;
     * nothing resets it to false. It selects the title bar buttons and is passed to the adapter.
     */
    var strangerFlag: Boolean = false
    lateinit var userInfoRecyclerView: RecyclerView
    lateinit var userDetail: UserDetailResult
    /**
     * Zero means no id was given; initData may replace it with the id in userModel.
     */
    var userId: Long = 0
    val localBroadcastManager: LocalBroadcastManager by lazy {
        LocalBroadcastManager.getInstance(this)
    }
    val filter: IntentFilter by lazy { IntentFilter() }
    /**
     * Stays empty unless the activity was opened from a link; the receiver falls back to it when
     * userId is 0.
     */
    var cattleCode: String = ""
    /**
     * 本地广播接收者
     */
    val myBroadcastReceiver: LocalBroadcastReceiver by lazy {
        LocalBroadcastReceiver()
    }

    override fun initView() {
        userModel = intent.getParcelableExtra(KEY_GROUP_USER_MODEL)
        userId = intent.getLongExtra(KEY_USER_SERVER_ID, 0)
        // Only the KEY_USER_SERVER_ID extra is checked here, because the id in userModel is copied
        // into userId later, in initData.
        if (userId > 0 && !UserDao.isFriend(userId)) {
            strangerFlag = true
        }

        verticalLayout {
            titleBar {
                setRightIvResId(R.drawable.circle_detail_card)
            }

            userInfoRecyclerView = recyclerView {
                id = viewId()
                backgroundColor = Color.WHITE
                layoutManager = LinearLayoutManager(this.context)
            }.lparams(width = matchParent, height = 0) {
                weight = 1f
            }
        }
    }


    lateinit var adapter: UserInfoAdapter
    override fun initData() {
        userModel?.let {
            userId = it.userId
        }
        // Opened from a link that carries the user's cattle code
        if (intent != null && intent.data != null) {
            val uri = intent.data ?: return
            cattleCode = uri.getQueryParameter("code") ?: ""
            // finish() does not leave initData, so the id check, the group fetch and the receiver
            // registration below still run after the redirect.
            if (cattleCode == curUser.masterUser?.cattleCode){
                startActivity(Intent(ctx,PersonalCenterActivity::class.java))
                finish()
            }else{
                presenter.getUserDetail(null, cattleCode)
            }
        }
        val usrId = userId
        if (usrId == curUser.masterUser?.serverId){
            startActivity(Intent(ctx,PersonalCenterActivity::class.java))
            finish()
        }
        // A link lookup and an id lookup can both be requested when the intent carries both.
        if (userId > 0) {
            presenter.getUserDetail(userId, null)
        }
        // The group list is requested only when no value is stored under this preference key.
        if (StringUtils.isEmpty(SpHelper.getInstance().getString("sp_key_user_list_time", null))) {
            presenter.getUserGroup()
        }
        filter.addAction("action_edit_user_group")
        filter.addAction("action_topic_delete")
        // Registered once per initData and paired with the unregister in onDestroy.
        localBroadcastManager.registerReceiver(myBroadcastReceiver, filter)
    }

    override fun prepareToReply(topic: TopicModel, toReply: TopicReplyModel?) {

    }

    override fun onDestroy() {
        super.onDestroy()
        localBroadcastManager.unregisterReceiver(myBroadcastReceiver)
    }

    override fun rendUserInfo(data: UserDetailResult) {
        userDetail = data
        // The friend check for a code lookup can only run once a result has arrived.
        if (StringUtils.isNotEmpty(cattleCode) && !UserDao.isFriendFormCode(cattleCode)) {
            strangerFlag = true
        }
        adapter = UserInfoAdapter(strangerFlag, ctx, themeColor, presenter)
        userInfoRecyclerView.adapter = adapter
        // A reload builds a new adapter, so its divider replaces the one added before.
        if (userInfoRecyclerView.itemDecorationCount > 0) userInfoRecyclerView.removeItemDecorationAt(0)
        // The callback returns a 10dp divider for every row except the last. With a header and two
        // topics, itemCount is 3, so dividers follow rows 0 and 1.
        userInfoRecyclerView.addItemDecoration(adapter.LinearDivider { _, i, _, _ ->
            if (i != adapter.itemCount - 1) AmazingAdapter.Divider(dip(10), 0, 0, Color.parseColor("#F4F4F4"), 0) else null
        })
        // Row 0 is the detail result itself; the topics follow, or one placeholder string stands
        // in when there are none.
        val itemList: MutableList<Any> = ArrayList()
        itemList.add(data)
        if (data.topicModels.size > 0) {
            itemList.addAll(data.topicModels)
        } else {
            itemList.add("没有话题")
        }
        adapter.reset(itemList)
        // Strangers get a single card button. Other users get a permission settings button, and
        // the card action moves to the second right icon.
        if (strangerFlag) {
            titleBar?.setCaptionText(data.accountName)?.setRightIvResId(R.drawable.circle_detail_card)?.initThemeColor(themeColor)?.setRightClickAction {
                startActivity(CircleCardActivity.getCallIntent(this, userDetail.toUserModel()))
            }
        } else {
            titleBar?.setCaptionText(data.accountName)
                    ?.setRightIvResId(R.drawable.user_permission_more)
                    ?.setRightClickAction { ctx.startActivity(SetUserPermissionActivity.getCallIntent(this@UserInfoActivity, userDetail)) }
                    ?.setSecondRightIvResId(R.drawable.circle_detail_card)
                    ?.initThemeColor(themeColor)
                    ?.setSecondRightClickAction { startActivity(CircleCardActivity.getCallIntent(this, userDetail.toUserModel())) }
        }
    }

    inner class LocalBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Reloads by id when one is known and otherwise by the link code.
            if (userId > 0) {
                presenter.getUserDetail(userId, null)
            } else {
                presenter.getUserDetail(null, cattleCode)
            }
        }
    }

    override fun showReplySuccess() {

    }

    override fun showReplyFailure() {

    }

    companion object {
        const val KEY_GROUP_USER_MODEL = "key_group_user_model"
        const val KEY_USER_SERVER_ID = "key_user_server_id"

        /**
         * Both overloads target this activity but set different extras; initView reads each extra
         * under its own key.
         */
        fun getCallIntent(context: Context, userModel: GroupUserModel): Intent {
            return Intent(context, UserInfoActivity::class.java).putExtra(KEY_GROUP_USER_MODEL, userModel)
        }

        fun getCallIntent(context: Context, id: Long): Intent {
            return Intent(context, UserInfoActivity::class.java).putExtra(KEY_USER_SERVER_ID, id)
        }
    }
}
