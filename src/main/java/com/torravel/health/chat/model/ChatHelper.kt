package com.torravel.health.chat.model

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.hyphenate.EMCallBack
import com.hyphenate.EMMessageListener
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMConversation
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMOptions
import com.hyphenate.exceptions.HyphenateException
import com.torravel.health.R
import com.torravel.health.base.BaseApplication
import com.torravel.health.domain.other.log.LogUtils
import com.torravel.health.domain.other.sp.SpHelper
import rx.functions.Action1

object ChatHelper {

    private var context: Context? = null

    fun init(context: Context) {
        if (!BaseApplication.hasInitSDK)
            return
        this.context = context
        val options = EMOptions()
        options.setRequireAck(true)
        options.setRequireDeliveryAck(false)
        EMClient.getInstance().init(context, options)
        EMClient.getInstance().setDebugMode(true)
        ChatNotifier.init(context)
        EMClient.getInstance().chatManager().addMessageListener(object : EMMessageListener {
            override fun onMessageReceived(messageList: List<EMMessage>) {
                for (message in messageList) {
                    val msgListener = currentMessageListener
                    if (msgListener != null && msgListener.needHandleMessage(message)) {
                        msgListener.onNewMessage(message)
                    } else {
                        ChatNotifier.onNewMsg(message)
                    }
                }
            }

            override fun onCmdMessageReceived(messages: List<EMMessage>?) {

            }

            override fun onMessageRead(messages: List<EMMessage>?) {
                currentMessageListener?.onMessageReadAckReceived(messages!!)
            }

            override fun onMessageDelivered(messages: List<EMMessage>?) {
                currentMessageListener?.onMessageDeliveryAckReceived(messages!!)
            }

            override fun onMessageChanged(message: EMMessage?, change: Any?) {

            }

            override fun onMessageRecalled(messages: MutableList<EMMessage>?) {
                TODO("not implemented")
            }
        })
    }

    fun setDefaultAvatarAndUsername(avatarIv: ImageView, nameTv: TextView) {
        avatarIv.setImageResource(R.drawable.avatar_default)
        nameTv.text = ""
    }

    fun loginWithSavedChatId(spHelper: SpHelper, loginCallback: Action1<Boolean>) {
        if (!BaseApplication.hasInitSDK)
            return
        val spEditor = spHelper.configEditor
        val username = spHelper.getString("sp_key_im_username", null)
        val pwd = spHelper.getString("sp_key_im_password", null)
        if (username != null && pwd != null)
            EMClient.getInstance().login(username, pwd, object : EMCallBack {
                override fun onSuccess() {
                    spEditor.putBoolean("sp_key_login_success", true)
                    spEditor.apply()
                    loginCallback.call(true)
                    EMClient.getInstance().groupManager().loadAllGroups()
                    EMClient.getInstance().chatManager().loadAllConversations()
                }

                override fun onError(code: Int, error: String) {
                    spEditor.putBoolean("sp_key_login_success", false)
                    spEditor.apply()
                    loginCallback.call(false)
                }

                override fun onProgress(progress: Int, status: String) {}
            }) else
            loginCallback.call(false)
    }

    fun login(spHelper: SpHelper, imUsername: String, imPassword: String) {
        if (!BaseApplication.hasInitSDK)
            return
        val spEditor = spHelper.configEditor
        spEditor.putString("sp_key_im_username", imUsername)
        spEditor.putString("sp_key_im_password", imPassword)
        spEditor.apply()
        EMClient.getInstance().login(imUsername, imPassword, object : EMCallBack {
            override fun onSuccess() {
                spEditor.putBoolean("sp_key_login_success", true)
                spEditor.apply()
                LogUtils.log("chat", "环信登录成功")
            }

            override fun onError(code: Int, error: String) {
                try {
                    LogUtils.log("chat", "登录失败,尝试注册", code, error, "账号:", imUsername)
                    EMClient.getInstance().createAccount(imUsername, imPassword)
                    login(spHelper, imUsername, imPassword)
                } catch (ex: HyphenateException) {
                    spEditor.putBoolean("sp_key_login_success", false)
                    spEditor.apply()
                    ex.printStackTrace()
                }

            }

            override fun onProgress(progress: Int, status: String) {}
        })
    }


    const val MSG_PAGE_SIZE = 10
    const val ACTION_CHAT_UNREAD_UPDATE = "action_chat_unread_update"

    var currentMessageListener: CurrentMessageListener? = null

    val unreadCount: Int
        get() = if (!BaseApplication.hasInitSDK)
            0
        else {
            EMClient.getInstance().chatManager().unreadMsgsCount
        }

    val sortedConversations: List<EMConversation>
        get() {
            return if (!BaseApplication.hasInitSDK) {
                listOf()
            } else {
                val chatManager = EMClient.getInstance().chatManager()
                val conversations = ArrayList<EMConversation>()
                for (conv in chatManager.allConversations.values) {
                    if (conv.allMsgCount > 0)
                        conversations.add(conv)
                }

                //sort by time desc
                return conversations.sortedByDescending { it.lastMessage.msgTime }
            }
        }

    interface CurrentMessageListener {
        fun onNewMessage(message: EMMessage)
        fun onMessageReadAckReceived(messages: List<EMMessage>) {

        }

        fun onMessageDeliveryAckReceived(messages: List<EMMessage>) {

        }

        fun needHandleMessage(message: EMMessage): Boolean
    }

    fun setMessageRead(message: EMMessage) {
        if (!message.isUnread)
            return
        //send msg read ack to inform server
        try {
            val chatManager = EMClient.getInstance().chatManager()
            chatManager.ackMessageRead(message.from, message.msgId)
            message.isAcked = true
            message.isUnread = false
        } catch (e: HyphenateException) {
            e.printStackTrace()
        }

    }
}
