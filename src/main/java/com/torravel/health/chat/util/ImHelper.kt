/*
 * Wraps the Hyphenate chat client as one shared object, reaching it through
 * EMClient.getInstance(); init must run first to configure the client, with read receipts on and
 * delivery receipts off, and to register the message listener. Each received message goes to the
 * registered MessageHandler, which may claim it. Unclaimed messages, or all of them when no
 * handler is set, go to ChatNotifier. Login credentials and a success flag are kept in
 * PrefsManager. A first login that fails registers the account and tries again, while a login with
 * saved credentials reports its result through an Action1<Boolean>.
 */
package com.torravel.health.chat.util

import android.content.Context
import android.content.SharedPreferences
import android.widget.ImageView
import android.widget.TextView
import com.hyphenate.EMCallBack
import com.hyphenate.EMMessageListener
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMConversation
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMOptions
import com.hyphenate.exceptions.HyphenateException
import com.torravel.health.chat.model.ChatNotifier
import com.torravel.health.domain.ble.BleLogger
import com.torravel.health.domain.prefs.PrefsManager
import com.dravanex.health.R
import rx.functions.Action1
import java.util.Comparator

object ImHelper {
    private var appContext: Context? = null
    /**
     * Holds at most one handler, and setting a new one replaces the old. While it is null, every
     * received message goes to ChatNotifier.
     */
    private var messageHandler: MessageHandler? = null
    //环信未读消息数量
    val unreadMsgCount: Int
        get() = EMClient.getInstance().chatManager().unreadMsgsCount

    fun setMessageHandler(handler: MessageHandler?) {
        messageHandler = handler
    }

    fun getMessageHandler(): MessageHandler? {
        return messageHandler
    }

    fun init(context: Context) {
        appContext = context
        val options = EMOptions()
        //设置是否需要已读回执
        options.setRequireAck(true)
        //设置是否需要已送达回执
        options.setRequireDeliveryAck(false)
        // The options are filled in before the client is initialised, and the message listener is
        // added only after that.
        EMClient.getInstance().init(context, options)
        EMClient.getInstance().setDebugMode(true)
        ChatNotifier.init(context)
        // Each call to init adds another listener instance.
        EMClient.getInstance().chatManager().addMessageListener(MessageListenerImpl())
    }

    val conversations: List<EMConversation>
        get() {
            val conversations = EMClient.getInstance().chatManager().allConversations
            // Conversations with no messages are left out, so that ConversationComparator always
            // has a last message to read. An empty conversation map gives an empty list.
            return conversations.values.filter { it.allMsgCount > 0 }.sortedWith(ConversationComparator())
        }

    /**
     * Puts a user row back to the default avatar with an empty name.
     */
    fun resetUserView(avatarIv: ImageView, nameTv: TextView) {
        avatarIv.setImageResource(R.drawable.avatar_default)
        nameTv.text = ""
    }

    fun loginWithSavedCredentials(spHelper: PrefsManager, loginCallback: Action1<Boolean>) {
        val editor = spHelper.editConfig()
        val username = spHelper.getString("sp_key_im_username", null)
        val password = spHelper.getString("sp_key_im_password", null)

        // If either saved value is missing, no login is tried and the callback gets false at once.
        if (username != null && password != null) {
            EMClient.getInstance().login(username, password, LoginResultCallback(editor, loginCallback))
        } else {
            loginCallback.call(false)
        }
    }

    fun saveCredentialsAndLogin(spHelper: PrefsManager, imUsername: String, imPassword: String) {
        val editor = spHelper.editConfig()
        // Credentials are stored before the login attempt, so loginWithSavedCredentials can reuse them
        // even if this login fails.
        editor.putString("sp_key_im_username", imUsername)
        editor.putString("sp_key_im_password", imPassword)
        editor.apply()

        EMClient.getInstance().login(imUsername, imPassword, LoginRegisterCallback(editor, imUsername, imPassword,
                spHelper))
    }

    fun markMessageRead(message: EMMessage) {
        // Only unread messages are acknowledged. The local flags change only after ackMessageRead
        // returns without throwing, so a HyphenateException leaves the message unread.
        if (message.isUnread) {
            try {
                EMClient.getInstance().chatManager().ackMessageRead(message.from, message.msgId)
                message.isAcked = true
                message.isUnread = false
            } catch (e: HyphenateException) {
                e.printStackTrace()
            }
        }
    }

    interface MessageHandler {
        fun interceptMessage(message: EMMessage): Boolean
        fun onMessageHandled(message: EMMessage)
        fun onMessagesRead(messages: List<EMMessage>)
        fun onMessagesDelivered(messages: List<EMMessage>)
    }

    /**
     * 消息监听回调
     */
    private class MessageListenerImpl : EMMessageListener {
        override fun onMessageReceived(messageList: List<EMMessage>) {
            // For each message there are three cases: with no handler it goes to the notifier; if
            // interceptMessage returns true, only onMessageHandled runs; if it returns false, the
            // notifier still gets the message.
            for (message in messageList) {
                if (messageHandler == null) {
                    ChatNotifier.onNewMsg(message)
                } else if (messageHandler!!.interceptMessage(message)) {
                    messageHandler!!.onMessageHandled(message)
                } else {
                    ChatNotifier.onNewMsg(message)
                }
            }
        }

        override fun onCmdMessageReceived(messages: List<EMMessage>?) {

        }

        override fun onMessageRead(messages: List<EMMessage>?) {
            messageHandler?.onMessagesRead(messages!!)
        }

        override fun onMessageDelivered(messages: List<EMMessage>?) {
            messageHandler?.onMessagesDelivered(messages!!)
        }

        override fun onMessageChanged(message: EMMessage?, change: Any?) {

        }

        override fun onMessageRecalled(messages: List<EMMessage>?) {
            TODO("not implemented")
        }
    }

    /**
     * Used by saveCredentialsAndLogin, which passes in the same editor it has just written the
     * credentials with.
     */
    internal class LoginRegisterCallback(private val editor: SharedPreferences.Editor, private val username: String, private val password: String, private val spHelper: PrefsManager) : EMCallBack {
        override fun onSuccess() {
            editor.putBoolean("sp_key_login_success", true)
            editor.apply()
            BleLogger.logDebug("chat", "环信登录成功")
        }

        override fun onProgress(progress: Int, status: String) {

        }

        /**
         * After createAccount, saveCredentialsAndLogin writes the same credentials again and
         * starts a new login with a new callback of this kind. So each failed login leads to
         * another registration and retry, and the loop stops only on success or when createAccount
         * throws, which stores false as the success flag.
         */
        override fun onError(code: Int, error: String) {
            // 登录失败时先注册账号，再重新登录
            try {
                BleLogger.logDebug("chat", "登录失败,尝试注册", code, error, "账号:", username, "密码:", "******")
                EMClient.getInstance().createAccount(username, password)
                saveCredentialsAndLogin(spHelper, username, password)
            } catch (e: HyphenateException) {
                editor.putBoolean("sp_key_login_success", false)
                editor.apply()
                e.printStackTrace()
            }

        }
    }

    internal class LoginResultCallback(private val editor: SharedPreferences.Editor, private val loginCallback: Action1<Boolean>) : EMCallBack {
        /**
         * The flag is stored and the caller is told of success before groups and conversations are
         * loaded, so code run from the callback comes before those loads.
         */
        override fun onSuccess() {
            editor.putBoolean("sp_key_login_success", true)
            editor.apply()
            loginCallback.call(true)
            EMClient.getInstance().groupManager().loadAllGroups()
            EMClient.getInstance().chatManager().loadAllConversations()
        }

        override fun onProgress(progress: Int, status: String) {

        }

        override fun onError(code: Int, error: String) {
            editor.putBoolean("sp_key_login_success", false)
            editor.apply()
            loginCallback.call(false)
        }
    }

    private class ConversationComparator : Comparator<EMConversation> {
        override fun compare(c1: EMConversation, c2: EMConversation): Int {
            // The arguments are swapped so that newer messages sort first. For example, with c1 at
            // time 200 and c2 at 100, compareValues(100, 200) is negative, which puts c1 first.
            return compareValues(c2.lastMessage.msgTime, c1.lastMessage.msgTime)
        }
    }
}
