/*
 * Shows a pull-to-refresh list of notices of one type, chosen by a string extra, and lets the user
 * open a notice, delete one, or clear them all. initView reads the extras and builds the title bar
 * and a RecyclerView inside a PtrClassicFrameLayout. initData then wires an MVCUltraHelper to the
 * presenter and adapter and registers a local broadcast receiver. noticeList is a live view of the
 * adapter's sections, so the adapter holds all list state. Opening a notice stores it in
 * handleData, so a later "intent_handle_user_request" broadcast can mark that row finished.
 */
package com.torravel.health.user.view.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.net.Uri
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.torravel.health.base.KotlinActivityWithPresenter
import com.torravel.health.base.adapter.AmazingAdapter
import com.torravel.health.extension.dividerColor
import com.torravel.health.extension.ptrClassicFrameLayout
import com.torravel.health.extension.prepareContentView
import com.torravel.health.other.toast.ToastMaker
import com.torravel.health.other.widget.recyclerview.mvchelp.MVCUltraHelper
import com.torravel.health.user.presentation.impl.MessageListPresenter
import com.torravel.health.user.presentation.impl.MessageListView
import com.torravel.health.user.presentation.impl.NoticeListResult
import com.torravel.health.user.presentation.impl.NoticeResult
import com.torravel.health.user.view.adapter.NoticeListAdapter

import `in`.srain.cube.views.ptr.PtrClassicFrameLayout

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.verticalLayout

class MessageListActivity : KotlinActivityWithPresenter<MessageListPresenter, MessageListView>(), MessageListView {

    companion object {
        const val KEY_MESSAGE_TYPE_STR = "key_message_type_str"
        const val KEY_MESSAGE_LAST_ID = "key_message_last_id"
        //跳转新的页面时使用的key
        const val MESSAGE_CODE = "code"
        const val MESSAGE_TOPIC_ID = "id"
        const val MESSAGE_FROM_ID = "from_user_id"
        const val MESSAGE_FROM_NAME = "message_from_name"
        const val MESSAGE_TO_ID = "to_user_id"
        const val MESSAGE_MSG_ID = "msg_id"
        /**
         * Same string as MESSAGE_TOPIC_ID, so the two puts in the click handler write a single
         * extra; both carry relationId.
         */
        const val MESSAGE_MEASURE_ID = "id"
        /**
         * The intent carries only the type string, so msgLastId falls back to 0 when started this
         * way.
         */
        fun getCallIntent(context: Context, msgTypeStr: String): Intent {
            return Intent(context, MessageListActivity::class.java).
                    putExtra(KEY_MESSAGE_TYPE_STR, msgTypeStr)
        }
    }

    var msgTypeStr: String = ""
    /**
     * Assigned only in the item click handler; reading it before any notice is opened throws
     * UninitializedPropertyAccessException.
     */
    lateinit var handleData: NoticeResult

    lateinit var rotateHeaderListViewFrame: PtrClassicFrameLayout;
    lateinit var listViewHelper: MVCUltraHelper<NoticeListResult>
    var msgLastId: Long = 0

    lateinit var recyclerView: RecyclerView

    val linearLayoutManager: LinearLayoutManager by lazy {
        LinearLayoutManager(this)
    }

    val noticeAdapter: NoticeListAdapter by lazy {
        // The first lambda handles deletion and the trailing one handles taps.
        NoticeListAdapter(themeColor, { activeResult, index ->
            //删除该消息
            deleteMsgIndex = index
            // Sends the row's server id as a string with deleteAll false; deleteMsgSuccess later
            // finds the row by this same string.
            presenter.deleteMsg(noticeList[index].serverId.toString(), false)
        }) { noticeResult, index ->
            //跳转到相关页面
            if (noticeResult.getNeedOperate()) {//需要跳转的
                val uri = Uri.parse(noticeResult.uri)
                try {
                    // Set before launching, so the broadcast receiver knows which row to update
                    // when the user returns.
                    handleData = noticeResult
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    intent.putExtra(MessageListActivity.MESSAGE_CODE, noticeResult.relationId)
                    intent.putExtra(MessageListActivity.MESSAGE_TOPIC_ID, noticeResult.relationId)
                    intent.putExtra(MessageListActivity.MESSAGE_MEASURE_ID, noticeResult.relationId)
                    intent.putExtra(MessageListActivity.MESSAGE_FROM_ID, noticeResult.noticeFromId)
                    intent.putExtra(MessageListActivity.MESSAGE_FROM_NAME, noticeResult.accountName)
                    intent.putExtra(MessageListActivity.MESSAGE_TO_ID, noticeResult.noticeToId)
                    intent.putExtra(MessageListActivity.MESSAGE_MSG_ID, noticeResult.serverId)
                    ctx.startActivity(intent)
                } catch (e: Exception) {
                    ToastMaker.show(ctx, "无法处理该消息")
                }
            }
        }
    }

    /**
     * Each read returns the adapter's own list, not a copy.
     */
    val noticeList: ArrayList<NoticeResult>
        get() = noticeAdapter.sections

    var deleteMsgIndex = 0

    override fun initView() {
        // The extra must be present, because assigning a missing value to this non-null property
        // throws.
        msgTypeStr = intent.getStringExtra(KEY_MESSAGE_TYPE_STR)
        msgLastId = intent.getLongExtra(KEY_MESSAGE_LAST_ID, 0)
        verticalLayout {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            backgroundColor = Color.WHITE
            titleBar {
                // Any other type string leaves the caption unset.
                when (msgTypeStr) {
                    "club_topics" -> setCaptionText("动态")
                    "others" -> setCaptionText("其他")
                    "users" -> setCaptionText("社交")
                }

                setRightText("全部清空")
                setRightClickAction(rightClickAction@{
                    // An empty list only shows a toast and sends no request.
                    if (noticeList.size == 0) {
                        ToastMaker.show(context, "还没有消息,先去逛逛其他吧")
                        return@rightClickAction
                    }
                    // Joins every id with commas, so ids 5, 8 and 13 become "5,8,13".
                    val sb = StringBuilder()
                    sb.append(noticeList[0].serverId)
                    for (value in 1..noticeList.lastIndex) {
                        sb.append(",")
                        sb.append(noticeList[value].serverId)
                    }
                    presenter.deleteMsg(sb.toString(), true)
                })
            }

            rotateHeaderListViewFrame = ptrClassicFrameLayout {
                recyclerView = recyclerView {
                    layoutManager = linearLayoutManager
                    backgroundColor = Color.WHITE
                    // Every row gets a 1dp divider in the theme divider color.
                    addItemDecoration(noticeAdapter.LinearDivider { data, i, view, recyclerView ->
                        AmazingAdapter.Divider(dip(1), color = context.dividerColor)
                    })
                }.lparams(matchParent, matchParent)

            }.lparams(matchParent, matchParent)
        }
    }

    override fun initData() {
        // Depends on rotateHeaderListViewFrame, so initView must run first.
        getData()
        val filter = IntentFilter()
        filter.addAction("intent_handle_user_request")
        LocalBroadcastManager.getInstance(ctx).registerReceiver(broadCastReceiver, filter)
    }

    val broadCastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                "intent_handle_user_request" -> {
                    // indexOf matches by equality, so the row refreshed is the one stored when the
                    // notice was opened.
                    handleData.finishOpeFlag=1
                    noticeAdapter.updateSection(noticeList.indexOf(handleData))
                    noticeAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * hostName is set before the presenter becomes the data source, so the first refresh already
     * uses the message type.
     */
    fun getData() {
        rotateHeaderListViewFrame.prepareContentView()
        listViewHelper = MVCUltraHelper(rotateHeaderListViewFrame)
        presenter.hostName = msgTypeStr
        listViewHelper.setDataSource(presenter)
        listViewHelper.setAdapter(noticeAdapter)
        listViewHelper.refresh()
    }

    override fun deleteMsgSuccess(ids: String, deleteAll: Boolean) {
        if (deleteAll) {
            // Clears the whole list without checking the ids.
            noticeAdapter.reset(emptyList())
        } else {
            // If no row matches, nothing is removed, but the adapter is still notified.
            val deleted = noticeList.firstOrNull { it.serverId.toString() == ids }
            if (deleted != null) noticeAdapter.removeSection(deleted)
            noticeAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Created at construction with this activity as its view.
     */
    override val presenter: MessageListPresenter = MessageListPresenter(this)

    override fun onDestroy() {
        super.onDestroy()
        // Balances the registration in initData.
        LocalBroadcastManager.getInstance(ctx).unregisterReceiver(broadCastReceiver)
    }
}
