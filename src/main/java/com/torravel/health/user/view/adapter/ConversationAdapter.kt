package com.torravel.health.user.view.adapter

import android.content.Context
import android.content.Intent
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import butterknife.ButterKnife

import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMConversation
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMTextMessageBody
import com.torravel.health.R
import com.torravel.health.base.DefaultSubscriber
import com.torravel.health.chat.model.ChatHelper
import com.torravel.health.chat.store.ChatStore
import com.torravel.health.domain.other.date.DateUtils
import com.torravel.health.other.toast.ToastMaker
import com.torravel.health.other.widget.badgeview.BadgeView
import com.torravel.health.other.widget.dialog.BaseDialog
import com.torravel.health.other.widget.dialog.MessageDialog
import com.torravel.health.other.widget.imageview.CircleImageView
import com.torravel.health.other.widget.swipeitemview.SwipeItemView
import com.torravel.health.other.widget.swipeitemview.SwipeOnItemListener
import com.torravel.health.system.model.ChatUser
import com.torravel.health.system.view.activity.ChatActivity

import java.util.Date

import rx.Subscription

/**
 * 会话列表适配器
 */

class ConversationAdapter(var mContext: Context) : RecyclerView.Adapter<ConversationAdapter.ConversationViewHolder>(), SwipeOnItemListener.OnDeleteListener {

    var conversations = arrayListOf<EMConversation>()

    private val swipeOnItemListener=SwipeOnItemListener()

    init {
        swipeOnItemListener.onDeleteListener = this;
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        recyclerView.addOnItemTouchListener(swipeOnItemListener)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        recyclerView.removeOnItemTouchListener(swipeOnItemListener)
    }

    fun initData(conversations:List<EMConversation>){
        this.conversations.clear()
        this.conversations.addAll(conversations)
        notifyDataSetChanged()
    }

    internal var inflater = LayoutInflater.from(mContext)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConversationAdapter.ConversationViewHolder {
        val params=RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,RecyclerView.LayoutParams.WRAP_CONTENT)
        val view = SwipeItemView(mContext)
        view.layoutParams=params
        view.setContentView(inflater.inflate(R.layout.conversation_list_item,view,false))
        view.onSlideListener=swipeOnItemListener
        view.setItemCanSlide(true)
        return ConversationViewHolder(view)
    }

    override fun onBindViewHolder(holder: ConversationAdapter.ConversationViewHolder, position: Int) {
        holder.itemView.tag=position
        val conversation = conversations[position]
        holder.initData(conversation)
    }

    override fun getItemCount(): Int = conversations.size

    inner class ConversationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        var conversation: EMConversation? = null;

        var chatUser: ChatUser? = null

        var subscription: Subscription? = null

        val avatarIv: CircleImageView by lazy { itemView.findViewById<View>(R.id.avatarIv) as CircleImageView }

        val timeTv: TextView by lazy { itemView.findViewById<View>(R.id.timeTv) as TextView }

        val nameTv: TextView by lazy { itemView.findViewById<View>(R.id.nameTv) as TextView }

        val lastMessageTv: TextView by lazy { itemView.findViewById<View>(R.id.lastMessageTv) as TextView }

        var badgeView:BadgeView

        init {
            itemView.setOnClickListener(this)
            ButterKnife.bind(this, itemView)
            badgeView=BadgeView(mContext)
            badgeView.targetView=lastMessageTv
            badgeView.badgeGravity= Gravity.END or Gravity.BOTTOM
        }

        override fun onClick(v: View) {
            if (chatUser == null && subscription == null) {
                getUserInfo()
            }
            mContext.startActivity(ChatActivity.getCallIntent(mContext, conversation!!.conversationId(), conversation!!.type))
        }

        fun getUserInfo() {
            subscription = ChatStore.getChatUserInfo(conversation!!.conversationId(), conversation!!.isGroup).subscribe(object : DefaultSubscriber<ChatUser>() {
                override fun onNext(t: ChatUser) {
                    chatUser = t;
                    t.setAvatar(avatarIv)
                    nameTv.text = t.showName
                }

                override fun onCompleted() {
                    super.onCompleted()
                    subscription = null
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                    subscription = null
                }
            })
        }

        fun initData(conversation: EMConversation) {

            if (this.conversation == null||this.conversation!!.conversationId()!=conversation.conversationId()) {
                ChatHelper.setDefaultAvatarAndUsername(avatarIv, nameTv)
                this.conversation = conversation
                chatUser=null
               getUserInfo()
            }
            badgeView.visibility= View.GONE
            if (conversation.unreadMsgCount > 0) {
                badgeView.visibility= View.VISIBLE
                badgeView.badgeCount=conversation.unreadMsgCount
                getUserInfo()
            }
            val lastMessage = conversation.lastMessage
            timeTv.text = DateUtils.getTimestampString(mContext, Date(lastMessage.msgTime))
            when (lastMessage.type) {
                EMMessage.Type.TXT -> {
                    val body = lastMessage.body as EMTextMessageBody
                    lastMessageTv.text = body.getMessage()
                }
                EMMessage.Type.IMAGE -> {
                    lastMessageTv.text = "[图片]"
                }
                EMMessage.Type.VOICE -> {
                    lastMessageTv.text = "[语音]"
                }
                else -> {
                    lastMessageTv.text = ""
                }

            }
        }
    }

    override fun onDeleteClick(curSwipeItemView: SwipeItemView) {
        MessageDialog.Builder().setMessage("您确定要删除这个会话吗？").setContext(curSwipeItemView.context).setDialogButtonClickListener(object : BaseDialog.DefaultDialogButtonClickListener() {
            override fun onConfirmClick() {
                val position=curSwipeItemView.tag as Int
                val conversation = conversations[position]
                val deleted = EMClient.getInstance().chatManager().deleteConversation(conversation.conversationId(), true);
                if (deleted) {
                    swipeOnItemListener.reset()
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(Intent("action_chat_unread_update"))
                } else {
                    ToastMaker.show(curSwipeItemView.context, "删除失败")
                }
            }

            override fun onCancelClick() {
                swipeOnItemListener.reset()
            }
        }).build().show()
    }

    override fun onViewRecycled(holder: ConversationViewHolder) {
        if (holder.subscription!=null) {
            holder.subscription!!.unsubscribe();
            holder.subscription = null;
        }
    }
}
