/*
 * ChatNotifier turns incoming chat messages into system notifications and into sound and vibration
 * alerts. init must run before any other call, because it fills the lateinit context and system
 * services. onNewMsg decides whether the app is in the foreground and hands the message to
 * sendNotification, which looks up the sender through ChatStore and builds the notification when
 * the lookup emits. It then calls viberateAndPlayTone, which limits alerts by time. The shared
 * counters notificationNum and fromUsers grow across background messages until reset clears them
 * and removes the tray notification.
 */
package com.torravel.health.chat.model

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.media.Ringtone
import android.media.RingtoneManager
import android.os.Build
import android.os.Vibrator
import android.support.v4.app.NotificationCompat
import android.support.v4.content.LocalBroadcastManager
import android.text.TextUtils
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMTextMessageBody
import com.hyphenate.util.EasyUtils
import com.torravel.health.R
import com.torravel.health.base.BaseApplication
import com.torravel.health.base.DefaultSubscriber
import com.torravel.health.chat.store.ChatStore
import com.torravel.health.system.model.ChatUser
import com.torravel.health.system.view.activity.ChatActivity

object ChatNotifier {


    private lateinit var appContext: Context
    private var notificationManager: NotificationManager? = null
    /**
     * Only index 3 is read here: its %1 and %2 placeholders are filled in sendNotification with
     * the number of distinct senders and the number of messages.
     */
    internal var msgs = arrayOf("发来一条消息", "发来一张图片", "发来一段语音", "%1个联系人发来%2条消息")

    lateinit var packageName: String

    lateinit var audioManager: AudioManager
    lateinit var vibrator: Vibrator

    const val notifyID = 833 // 通知栏消息id
    const val foregroundNotifyID = 62241 // 前台消息提示id,和通知栏id不同
    var notificationNum = 0
    /**
     * A set, so repeated messages from one sender count that sender once.
     */
    var fromUsers = HashSet<String>()
    var ringtone: Ringtone? = null
    /**
     * Time in milliseconds of the last sound or vibration attempt, used by viberateAndPlayTone to
     * throttle alerts.
     */
    var lastNotifyTime: Long = 0


    interface EaseSettingsProvider {
        /**
         * 是否允许声音提示
         * @param message
         * @return
         */
        fun isMsgSoundAllowed(message: EMMessage): Boolean

        /**
         * 是否允许震动提示
         * @param message
         * @return
         */
        fun isMsgVibrateAllowed(message: EMMessage): Boolean
    }

    /**
     * 初始化
     * @param context
     * @return
     */
    fun init(context: Context): ChatNotifier {

        // Every lateinit field is set here, so using the object before init throws
        // UninitializedPropertyAccessException.
        appContext = context
        notificationManager = appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        packageName = appContext.applicationInfo.packageName
        audioManager = appContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        vibrator = appContext.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        return this
    }

    /**
     * 收到新消息时发送通知并响铃震动
     * @param message
     */
    @Synchronized
    fun onNewMsg(message: EMMessage) {

        if (!EasyUtils.isAppRunningForeground(appContext)) {
            sendNotification(message, false, true)
        } else {
            sendNotification(message, true, true)
        }

        // The alert runs straight away, while the notification waits for the ChatStore lookup, so
        // the sound can come before the notification appears.
        viberateAndPlayTone(message)
    }

    fun sendNotification(message: EMMessage, isForeground: Boolean, numIncrease: Boolean) {

        val fromUsernm = message.from

        // The second argument is true for any chat type other than one-to-one. The notification is
        // built only inside onNext, so nothing is posted if the lookup never emits.
        ChatStore.getChatUserInfo(fromUsernm, message.chatType != EMMessage.ChatType.Chat)
                .subscribe(object : DefaultSubscriber<ChatUser>() {
            override fun onNext(t: ChatUser) {
                try {
                    val nickName = t.name
                    val ticker = nickName + ":" + getMessageDigest(message, appContext)
                    // This local holds the app label, which becomes the notification title.
                    val appLabel = appContext.packageManager
                        .getApplicationLabel(appContext.applicationInfo) as String

                    val builder = NotificationCompat.Builder(appContext)
                    builder.setSmallIcon(appContext.applicationInfo.icon)
                        .setWhen(System.currentTimeMillis()).setAutoCancel(true)

                    // For one-to-one chats the screen opens on the sender; for other chat types it
                    // opens on message.to. With FLAG_UPDATE_CURRENT and the fixed request code
                    // notifyID, one PendingIntent is reused and its extras are replaced by those
                    // of the newest message.
                    val callIntent = ChatActivity.getCallIntent(BaseApplication.getAppContext(), if (message.chatType == EMMessage.ChatType.Chat) message.from else message.to, message.chatType)
                    val pendingIntent = PendingIntent.getActivity(appContext, notifyID,
                        callIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)

                    // Counts grow only for background messages. Example: three background messages
                    // from A, B and A give notificationNum 3 and fromUsers size 2, so the text
                    // reads with 2 contacts and 3 messages.
                    if (numIncrease && !isForeground) {
                        notificationNum++
                        fromUsers.add(message.from)
                    }

                    val text =
                        msgs[3].replaceFirst("%1".toRegex(), fromUsers.size.toString()).replaceFirst("%2".toRegex(), notificationNum.toString())
                    builder.setContentTitle(appLabel)
                    builder.setTicker(ticker)
                    builder.setContentText(text)
                    builder.setContentIntent(pendingIntent)

                    val notification = builder.build()
                    // In the foreground the notification is posted under a separate ID and
                    // cancelled at once, so it does not stay in the tray. The local broadcast then
                    // lets in-app listeners refresh unread counts.
                    if (isForeground) {
                        notificationManager!!.notify(foregroundNotifyID, notification)
                        notificationManager!!.cancel(foregroundNotifyID)

                        LocalBroadcastManager.getInstance(appContext).sendBroadcast(Intent(
                            "action_chat_unread_update"))
                    } else {
                        notificationManager!!.notify(notifyID, notification)
                    }
                } catch (e: Exception) {
                    // Any failure while building, such as the app label not casting to String, is
                    // only printed, and no notification is shown.
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * handle sound and vibration
     *
     * @param message
     */
    fun viberateAndPlayTone(message: EMMessage) {
        // Calls less than 1000 ms after the previous one return silently. Example: messages at 0
        // ms and 600 ms alert once, and one at 1200 ms alerts again.
        if (System.currentTimeMillis() - lastNotifyTime < 1000) {
            return
        }

        try {
            // The timestamp is set before the silent-mode check, so a call in silent mode still
            // starts a new 1000 ms window.
            lastNotifyTime = System.currentTimeMillis()
            // 判断是否处于静音模式
            if (audioManager.ringerMode == AudioManager.RINGER_MODE_SILENT) {
                return
            }

            // Both checks always return true, so vibration and sound depend only on the ringer
            // mode and the throttle.
            val settingsProvider = object : EaseSettingsProvider {
                override fun isMsgSoundAllowed(message: EMMessage): Boolean = true

                override fun isMsgVibrateAllowed(message: EMMessage): Boolean = true
            }

            if (settingsProvider.isMsgVibrateAllowed(message)) {
                // Android pattern: wait 0 ms, vibrate 180 ms, pause 80 ms, vibrate 120 ms; -1
                // means it does not repeat.
                val pattern = longArrayOf(0, 180, 80, 120)
                vibrator.vibrate(pattern, -1)
            }

            if (settingsProvider.isMsgSoundAllowed(message)) {
                // The ringtone is looked up once and cached. If the lookup returns null, this call
                // ends and the next call tries again.
                if (ringtone == null) {
                    val notificationUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                    ringtone = RingtoneManager.getRingtone(appContext, notificationUri)
                    if (ringtone == null) {
                        return
                    }
                }

                // If the cached ringtone is still sounding from an earlier message, it is not
                // restarted.
                if (!ringtone!!.isPlaying) {
                    val vendor = Build.MANUFACTURER

                    ringtone!!.play()
                    // on samsung devices, stop the ringtone after 3s if it is still playing
                    if (vendor != null && vendor.toLowerCase().contains("samsung")) {
                        object : Thread() {
                            override fun run() {
                                try {
                                    Thread.sleep(3000)
                                    if (ringtone!!.isPlaying) {
                                        ringtone!!.stop()
                                    }
                                } catch (e: Exception) {
                                }

                            }
                        }.run()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * After reset, the next background message starts again from one contact and one message, and
     * the background notification is removed.
     */
    fun reset() {
        fromUsers.clear()
        notificationNum = 0
        notificationManager?.cancel(notifyID)
    }


    /**
     * 获取消息提示
     * @param message
     * @param context
     * @return
     */

    fun getMessageDigest(message: EMMessage, context: Context): String {
        // For types other than image, voice and text the digest stays empty, so the ticker ends
        // right after the colon.
        var digest = ""
        when (message.type) {
            EMMessage.Type.IMAGE -> digest = context.resources.getString(R.string.picture)
            EMMessage.Type.VOICE -> digest = context.resources.getString(R.string.voice_prefix)
            EMMessage.Type.TXT -> {
                val txtBody = message.body as EMTextMessageBody
                // Text messages flagged as big expressions show their text if it has any,
                // otherwise the dynamic_expression string.
                if (message.getBooleanAttribute("em_is_big_expression", false)) {
                    if (!TextUtils.isEmpty(txtBody.message))
                        digest = txtBody.message
                    else
                        digest = context.resources.getString(R.string.dynamic_expression)
                } else
                    digest = txtBody.message
            }
            else -> {
            }

        }
        return digest
    }
}
