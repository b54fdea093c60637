/*
 * Runtime-permission and notification-access helpers shared across screens, built around one
 * RxPermissions instance and a per-permission timestamp map. requestPermissionOnce performs the
 * actual system request. requestPermissionWithRationale decides whether to go straight to it or to
 * show an explanatory dialog first, and requestLocationPermission wraps that for coarse location.
 * Both request paths check lastRequestTimes, so a second attempt for the same permission within
 * ten seconds is dropped. Notification-listener access is checked against the secure settings
 * list, and when it is missing a dialog sends the user to the system settings screen.
 */
package com.torravel.health.measure.model

import android.Manifest
import android.annotation.TargetApi
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import com.torravel.health.airhealth.view.activity.WebActivity
import com.torravel.health.base.BaseApplication
import com.torravel.health.base.SimpleSubscriber
import com.torravel.health.domain.ble.BleLogger
import com.torravel.health.measure.widget.dialog.BluetoothTipDialog
import com.torravel.health.other.widget.dialog.BaseDialog
import com.torravel.health.other.widget.dialog.TextDialog
import com.torravel.health.wristband.model.NotificationSettings
import com.dravanex.health.R
import com.tbruyelle.rxpermissions.RxPermissions

@Suppress("DEPRECATION")
object PermissionUtils {
    /**
     * Created on first use from the application instance, so it does not hold on to any Activity.
     */
    val rxPermissions: RxPermissions by lazy { RxPermissions.getInstance(BaseApplication.getInstance()) }

    /**
     * Maps a permission string to the wall-clock millis of its last request attempt. A stored 0
     * makes the permission count as not recent.
     */
    val lastRequestTimes = HashMap<String, Long>()

    /**
     * True when the stored time is within 10000 ms of now in either direction. For example, stored
     * 1_000_000 and now 1_008_000 gives 8000, so it is recent, while a stored 0 is never recent. A
     * permission with no entry is never recent.
     */
    private fun isRequestedRecently(permission: String): Boolean {
        var recent = false
        val lastRequestTime = lastRequestTimes[permission]
        if (lastRequestTime != null) {
            val currentTime = System.currentTimeMillis()
            BleLogger.logInfo("上一次时间:" + lastRequestTime.toString() + " 现在:" + currentTime + " 差值:" + (currentTime - lastRequestTime))
            recent = Math.abs(System.currentTimeMillis() - lastRequestTime) < 10000
        }
        return recent
    }

    /**
     * An already granted permission calls back true at once and records no time. A repeat within
     * the last ten seconds returns without ever invoking callback. Otherwise the time is recorded
     * and the result is delivered on the main thread. A denial reports false first and then opens
     * the app-settings dialog, but only when both context and settingsMessage are non-null.
     */
    @JvmStatic
    fun requestPermissionOnce(permission: String, context: Context?, settingsMessage: String?, callback: (Boolean) -> Unit) {
        if (rxPermissions.isGranted(permission)) {
            //已经拥有权限
            callback(true)
            return
        }
        if (isRequestedRecently(permission)) {
            BleLogger.logInfo("刚才 已经申请过权限了")
            return
        }
        // Stamping before the asynchronous request means a repeat call while the system prompt is
        // open is already filtered out.
        lastRequestTimes[permission] = System.currentTimeMillis()
        rxPermissions.request(permission)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object : SimpleSubscriber<Boolean>() {
                    override fun onSuccess(aBoolean: Boolean) {
                        if (aBoolean) {
                            callback(true)
                        } else {
                            //user deny the permission
                            if (permission == "android.permission.ACCESS_COARSE_LOCATION") {
                                BleLogger.logInfo("申请蓝牙定位权限失败")
                            }
                            callback(false)
                            if (settingsMessage != null && context != null) {
                                //present settings dialog
                                showSettingsDialog(context, settingsMessage)
                            }
                        }
                    }
                })
    }

    /**
     * Returns false only when the permission was asked for within the last ten seconds. Every
     * other branch returns true, including the one that does nothing and never calls back because
     * rationale or context is null. When the Activity reports that a rationale should be shown,
     * the system request is issued directly and the custom dialog is skipped.
     */
    @JvmStatic
    @TargetApi(Build.VERSION_CODES.M)
    fun requestPermissionWithRationale(permission: String,
                                       context: Context?, rationale: String?, settingsMessage: String?,
                                       callback: (Boolean) -> Unit): Boolean {

        var willRequest = true
        if (rxPermissions.isGranted(permission)) {
            callback(true)
            willRequest = true
        } else if (isRequestedRecently(permission)) {
            willRequest = false
        } else if (context is Activity && context.shouldShowRequestPermissionRationale(permission)) {
            //user have deny the permission last time
            requestPermissionOnce(permission, context, settingsMessage, callback)
        } else if (rationale != null && context != null) {

            // The time is stamped while the dialog is visible so that repeated calls do not stack
            // more dialogs.
            lastRequestTimes[permission] = System.currentTimeMillis()
            TextDialog.Builder()
                    .setMessage(rationale)
                    .setButtons("确定")
                    .setContext(context)
                    .setListener(object : BaseDialog.OnButtonClickListener {
                        override fun onButtonClick(index: Int) {
                            // Resetting to 0 clears the stamp set above, since otherwise
                            // requestPermissionOnce would treat it as recent and drop the request.
                            lastRequestTimes[permission] = 0L
                            requestPermissionOnce(permission, context, settingsMessage, callback)
                        }
                    })
                    .build()
                    .show()
        }

        return willRequest
    }

    /**
     * Depends only on the SDK level; the context is not read.
     */
    @JvmStatic
    fun isAndroidMOrLater(context: Context): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
    }

    /**
     * The dialog appears only if pushModel has some notification enabled and listener access is
     * missing. On that path callback is never invoked, not even after the user returns from
     * settings. Index 1 is the second button.
     */
    @JvmStatic
    fun requestPushPermission(context: Context, pushModel: NotificationSettings, callback: (() -> Unit)? = null) {
        val enabled = pushModel.hasAnyNotificationEnabled()//检查是否开启了推送

        if (enabled && !isNotificationListenerEnabled(context)) {
            TextDialog.Builder()
                    .setMessage("为了让手环接收到推送消息,请您授予乐享通知使用权")
                    .setButtons("取消", "去设置")
                    .setListener { index ->
                        if (index == 1) {
                            val it = Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS")
                            context.startActivity(it)
                        }
                    }
                    .setContext(context)
                    .build()
                    .show()
        } else {
            if (callback != null) {
                callback()
            }
        }
    }

    /**
     * 检查通知使用权限
     */
    @JvmStatic
    fun requestNotificationPermission(context: Context, callback: (() -> Unit)? = null) {
        // callback runs only when access is already granted; the dialog path never invokes it.
        if (!isNotificationListenerEnabled(context)) {
            TextDialog.Builder()
                    .setMessage(context.getString(R.string.android_notification_permission))
                    .setButtons(context.getString(R.string.cancel), context.getString(R.string.sure))
                    .setListener { index ->
                        if (index == 1) {
                            val it = Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS")
                            context.startActivity(it);
                        }
                    }
                    .setContext(context)
                    .build()
                    .show()
        } else {
            callback?.invoke()

        }
    }


    /**
     * The setting holds colon-separated flattened component names, and any entry whose package
     * equals this app's package counts as enabled. A null or empty setting, or entries that fail
     * to parse, give false.
     */
    @JvmStatic
    fun isNotificationListenerEnabled(context: Context): Boolean {
        val packages = context.packageName
        val flat = Settings.Secure.getString(context.contentResolver,
                "enabled_notification_listeners")
        if (!TextUtils.isEmpty(flat)) {
            val names = flat.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            for (i in names.indices) {
                val cn = ComponentName.unflattenFromString(names[i])
                if (cn != null && TextUtils.equals(packages, cn.packageName)) {
                    return true
                }
            }
        }

        return false
    }

    @JvmStatic
    fun openHelpPage(context: Context) {
        context.startActivity(WebActivity.getCallIntent(context, "帮助", "https://support.example/ble_not_work/"))
    }

    /**
     * The dialog is constructed outside the try, so only failures from show are caught. In that
     * case null is returned, letting callers tell that no dialog is on screen.
     */
    @JvmStatic
    fun createScanErrorDialog(context: Context): BluetoothTipDialog? {
        var scanErrorDialog: BluetoothTipDialog? = BluetoothTipDialog(context)
        try {
            scanErrorDialog?.show()
        } catch (e: RuntimeException) {
            BleLogger.logError("he", "没有扫描到设备，弹出窗口出现异常", e)
            scanErrorDialog = null
        }
        return scanErrorDialog
    }

    /**
     * When showDialogOnDeny is true and the request was skipped as too recent, callback receives
     * false. When it is false, a skipped request leaves callback uncalled.
     */
    @JvmStatic
    @TargetApi(Build.VERSION_CODES.M)
    fun requestLocationPermission(context: Context, showDialogOnDeny: Boolean, callback: (Boolean) -> Unit) {
        BleLogger.logInfo("尝试申请定位权限")
        val willRequest = PermissionUtils.requestPermissionWithRationale(Manifest.permission.ACCESS_COARSE_LOCATION,
                context,
                "\n" +
                        "  安卓6.0使用蓝牙需要您授权定位权限",
                "您未授权乐享定位权限,将无法使用蓝牙,请在权限管理中开启定位权限  \n",
                callback
        )
        if (showDialogOnDeny && !willRequest) {
            callback(false)
        }
    }



    /**
     * The single button opens this app's details page in the system settings, built from a
     * package: URI of the app's own package name.
     */
    @JvmStatic
    fun showSettingsDialog(context: Context, warn: String) {
        TextDialog.Builder()
                .setMessage(warn)
                .setButtons("确定")
                .setContext(context)
                .setListener(object : BaseDialog.OnButtonClickListener {
                    override fun onButtonClick(id: Int) {
                        val packageURI = Uri.parse("package:" + context.packageName)
                        val screenIntent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI)
                        context.startActivity(screenIntent)
                    }
                })
                .build()
                .show()
    }

}
