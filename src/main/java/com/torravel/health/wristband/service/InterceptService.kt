/*
 * Listens for phone notifications and forwards QQ and WeChat messages to the wristband when the
 * user's reminder switches allow it. onNotificationPosted drops notifications posted more than 10
 * seconds from now and then takes one of two paths. When CurrentWristUtil reports a current wrist
 * MAC, sendIdoNotification reads title and text from the extras and checks the master reminder
 * switch. Otherwise the ticker text and extras text are gathered and must pass
 * NotificationModel.isValid(). Both paths end in setTypeAndSendCmd, which checks the per-app
 * switch and picks the message type. onStartCommand re-toggles the listener component, and
 * onDestroy restarts this service and NotificationCollectorMonitorService while the app is in the
 * foreground.
 */
package com.torravel.health.wristband.service

import android.annotation.TargetApi
import android.app.ActivityManager
import android.app.Notification
import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import android.text.TextUtils
import com.torravel.health.domain.other.file.FileUtils
import com.torravel.health.domain.other.log.LogUtils
import com.torravel.health.domain.other.sp.SpHelper
import com.torravel.health.wristband.model.INotificationModel
import com.torravel.health.wristband.model.NotificationModel
import com.torravel.health.wristband.util.BackgroundUtil
import com.torravel.health.wristband.util.CurrentWristUtil
import com.torravel.health.wristband.util.setWristState
import com.dravanex.wrist.constant.WristCmdConst
import com.dravanex.wrist.constant.WristInfoConst
import com.dravanex.wrist.model.WristMsg

/**
 * 采集手机通知的service
 */
class InterceptService : NotificationListenerService() {
    override fun onBind(mIntent: Intent): IBinder? {
        val binder = super.onBind(mIntent)
        com.torravel.health.domain.other.log.LogUtils.log(javaClass.simpleName, "onBind")
        return binder
    }


    //The notification that is being removed. This may be null if the notification was canceled by something other than the user.
    override fun onNotificationRemoved(sbn: StatusBarNotification?) {
        super.onNotificationRemoved(sbn)
    }

    override fun onRebind(intent: Intent?) {
        super.onRebind(intent)
        com.torravel.health.domain.other.log.LogUtils.log(javaClass.simpleName, "onRebind")
    }

    override fun onUnbind(mIntent: Intent): Boolean {
        val onUnbind = super.onUnbind(mIntent)
        com.torravel.health.domain.other.log.LogUtils.log(javaClass.simpleName, "onUnbind")
        return onUnbind
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        ensureCollectorRunning()
        com.torravel.health.domain.other.log.LogUtils.log(javaClass.simpleName, "onStartCommand")
        FileUtils.appendStringWithTime(javaClass.simpleName + "onStartCommand")
        super.onStartCommand(intent, flags, startId)
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onStartCommand and the component toggle again.
        return Service.START_STICKY
    }

    override fun onDestroy() {
        com.torravel.health.domain.other.log.LogUtils.log(javaClass.simpleName, "onDestroy")
        FileUtils.appendStringWithTime(javaClass.simpleName + "onDestroy")
        //不在后台时,重新启动本服务和监控服务
        try {
            // The restart happens only when BackgroundUtil says the app is in the foreground. Any
            // exception from startService is caught, so super.onDestroy() below still runs.
            if (!BackgroundUtil.isBackground(this)) {
                startService(Intent(this, InterceptService::class.java))
                startService(Intent(this, NotificationCollectorMonitorService::class.java))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        super.onDestroy()
    }

    /**
     * Logs whether a running service matching this component exists in the current process, then
     * toggles the component. The check only feeds the log line; the toggle runs whether or not a
     * match was found.
     */
    private fun ensureCollectorRunning() {
        val collectorComponent = ComponentName(this, InterceptService::class.java)
        var collectorRunning = false
        val manager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // If getRunningServices returns null, the method returns here and the toggle below is
        // skipped.
        val runningServices = manager.getRunningServices(Integer.MAX_VALUE) ?: return
        for (service in runningServices) {
            if (service.service == collectorComponent) {
                // A running service counts only if it has this component name and also runs in
                // this process's pid.
                if (service.pid == android.os.Process.myPid()) {
                    collectorRunning = true
                }
            }
        }
        com.torravel.health.domain.other.log.LogUtils.log(javaClass.simpleName, "ensureCollectorRunning：$collectorRunning")
        toggleNotificationListenerService()
    }

    private fun toggleNotificationListenerService() {
        val thisComponent = ComponentName(this, InterceptService::class.java)
        val pm = packageManager
        // Turns the component's enabled state off and then on again. DONT_KILL_APP keeps the app
        // process alive during the flip. The order matters: ending on ENABLED leaves the listener
        // enabled, while the reverse order would leave it disabled.
        pm.setComponentEnabledSetting(thisComponent,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP)
        pm.setComponentEnabledSetting(thisComponent,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP)
        com.torravel.health.domain.other.log.LogUtils.log(javaClass.simpleName, "toggleNotificationListenerService")
    }

    /**
     * notification listener已连接
     */
    override fun onListenerConnected() {
        super.onListenerConnected()
        com.torravel.health.domain.other.log.LogUtils.saveBleLog(javaClass.simpleName, "onListenerConnected")
    }

    /**
     * 手机有新的通知到达时被调用
     *
     * @param sbn
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    override fun onNotificationPosted(sbn: StatusBarNotification) {
        // Every posted notification is written to the log and to the file log before any
        // filtering, including ones dropped below.
        com.torravel.health.domain.other.log.LogUtils.log(javaClass.simpleName, "onNotificationPosted--包内容:" + sbn.toString())
        FileUtils.appendStringWithTime(javaClass.simpleName + "onNotificationPosted--" + "包内容:" + sbn.toString())
        val notification = sbn.notification ?: return
        val packageName = sbn.packageName ?: return
        // Compares the notification's own timestamp with the clock in either direction. For
        // example, a notification stamped 15,000 ms ago gives 15,000 > 10,000, so it is ignored.
        // One stamped 3,000 ms ago passes. A timestamp of 0 is always dropped.
        if (Math.abs(notification.`when` - System.currentTimeMillis()) > (10 * 1000).toLong()) {
            //通知时间与当前时间相差超过10秒,不处理
            return
        }
        val wristbandCurMac = CurrentWristUtil.getCurrentWristMac()
        // When a current wrist MAC is known, only the sendIdoNotification path runs, and the
        // ticker/validity logic below is skipped entirely.
        if (wristbandCurMac.isNotEmpty()) {
            sendIdoNotification(sbn)
            return
        }
        val wristMsg = WristMsg()
        val sb = StringBuilder()
        // Blank ticker text is ignored. Otherwise it becomes the title and also starts the text
        // that is checked for validity.
        notification.tickerText?.let {
            if (it.isNotBlank()) {
                sb.append(notification.tickerText)
                wristMsg.notificationTitle = notification.tickerText.toString()
            }
        }
        var bundle: Bundle? = null
        // On API 18 the extras bundle is read by reflection. Above 18 the public field is used.
        // Below 18 the bundle stays null, so only the ticker text is used.
        if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            try {
                val localField = Notification::class.java.getDeclaredField("extras")
                bundle = localField.get(notification) as Bundle
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

        } else if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            bundle = notification.extras
        }
        // The validity string is ticker plus text with no separator. For example, ticker "New
        // message" and text "hi" give "New messagehi".
        if (bundle != null) {
            val notificationText: String? = bundle.getCharSequence(Notification.EXTRA_TEXT)?.toString()
            sb.append(notificationText ?: "")
            val notificationOri: String? = bundle.getCharSequence(Notification.EXTRA_TEXT)?.toString()
            wristMsg.notificationText = notificationOri ?: ""
        }
        // Only a notification that NotificationModel accepts for its package is sent on.
        val result = NotificationModel(packageName, sb.toString()).isValid()
        if (result && wristbandCurMac.isEmpty()) {
            setTypeAndSendCmd(sbn, wristMsg, SpHelper.getInstance())
        }
    }


    /*
 * 发送消息app的具体信息，并且是否提醒开关也要考虑在内
 */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private fun sendIdoNotification(sbn: StatusBarNotification) {
        val notificationText: String?
        val notificationTitle: String?
        val extras = sbn.notification.extras
        // A missing title or text becomes an empty string in the WristMsg; setTypeAndSendCmd drops
        // the message only if both are empty.
        notificationTitle = extras.getCharSequence(Notification.EXTRA_TITLE)?.toString()
        notificationText = extras.getCharSequence(Notification.EXTRA_TEXT)?.toString()
        com.torravel.health.domain.other.log.LogUtils.log(javaClass.simpleName, "sendIdoNotification--notificationTitle:$notificationTitle")
        com.torravel.health.domain.other.log.LogUtils.log(javaClass.simpleName, "sendIdoNotification--notificationText:$notificationText")
        val notificationModel = INotificationModel(0, "", notificationTitle
                ?: "", notificationText ?: "")
        val sp = SpHelper.getInstance()
        // This is the master switch, off by default. When it is off, nothing from any app is sent,
        // whatever the per-app switches say.
        if (!sp.getWristbandBoolean("key_intelligent_reminder", false)) {
            //总开关,没开的话,多个不发.
            return
        }
        val wristMsg = WristMsg()
        wristMsg.notificationTitle = notificationTitle ?: ""
        wristMsg.notificationText = notificationText ?: ""
        setTypeAndSendCmd(sbn, wristMsg, sp)
    }

    /**
     * 内容分类.
     */
    private fun setTypeAndSendCmd(sbn: StatusBarNotification, wristMsg: WristMsg, sp: SpHelper) {
        val packageName = sbn.packageName
        com.torravel.health.domain.other.log.LogUtils.log(javaClass.simpleName, "packageName:$packageName------wristMsg:$wristMsg")
        // The message is sent if either field has content. For example, title "" with text "hi"
        // still goes through.
        if (TextUtils.isEmpty(wristMsg.notificationTitle) && TextUtils.isEmpty(wristMsg.notificationText)) {
            return
        }
        // Only these two package names are matched, each behind its own switch that defaults to
        // off. Notifications from any other package are dropped without action.
        when (sbn.packageName) {
            "com.tencent.mobileqq" -> {
                if (sp.getWristbandBoolean("key_intelligent_reminder_qq", false)) {
                    wristMsg.msgType = WristInfoConst.MSG_TYPE_QQ.toByte()
                    setWristState(WristCmdConst.CMD_TYPE_MSG_EVT, wristMsg)
                }
            }
            "com.tencent.mm" -> {
                if (sp.getWristbandBoolean("key_intelligent_reminder_wechat", false)) {
                    wristMsg.msgType = WristInfoConst.MSG_TYPE_WX.toByte()
                    setWristState(WristCmdConst.CMD_TYPE_MSG_EVT, wristMsg)
                }
            }
            else -> {
            }
        }
    }
}
