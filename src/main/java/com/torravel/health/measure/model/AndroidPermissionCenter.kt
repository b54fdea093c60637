/*
 * Central helper for runtime permissions, the Bluetooth and location checks, and
 * notification-listener access, built on a lazily created RxPermissions instance tied to the
 * application context. showPermissionDialog either requests directly or shows an explanatory
 * dialog first, and both paths end in doRequestPermission. grantedMap is shared state: each
 * request stores a timestamp per permission, and isRequestJustNow uses it to drop repeat prompts
 * within ten seconds. Request results are delivered on the main thread, and a denial can open a
 * dialog that links to the app's system settings page. The notification helpers read the secure
 * settings list of enabled listeners and send the user to the listener settings screen when the
 * app is not in it.
 */
package com.torravel.health.measure.model

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.support.v4.app.ActivityCompat
import android.text.TextUtils

import com.torravel.health.R
import com.torravel.health.airhealth.view.activity.WebActivity
import com.torravel.health.base.BaseApplication
import com.torravel.health.base.DefaultSubscriber
import com.torravel.health.domain.other.log.LogUtils
import com.torravel.health.measure.widget.dialog.ScanHelpDialog
import com.torravel.health.other.widget.dialog.MessageDialog
import com.torravel.health.permission.PermissionRepeater
import com.torravel.health.wristband.model.MessagePushModel
import com.tbruyelle.rxpermissions.RxPermissions
import com.yolanda.jsbridgelib.permission.isBleEnableWithHarmony

import kotlin.jvm.JvmStatic

import rx.android.schedulers.AndroidSchedulers

object AndroidPermissionCenter {
    @JvmStatic
    fun isGranted(permission: String): Boolean {
        return rxPermissions.isGranted(permission)
    }

    /**
     * 给出一个字符串,提示用户开启权限,调用完成回调
     * 短时间内重复请求时直接返回,防止密集调用权限弹窗.
     */
    @JvmStatic
    fun showPermissionDialog(permission: String,
                             context: Context? = null,
                             explain: String? = null,
                             warn: String? = null,
                             callback: (Boolean) -> Unit): Boolean {
        // An already granted permission short-circuits, so no throttle entry is written and the
        // callback runs synchronously.
        if (rxPermissions.isGranted(permission)) {
            callback(true)
            return true
        }

        //防止过快回调,导致弹窗连续弹出
        if (isRequestJustNow(permission)) return false

        // When Android says a rationale should be shown, the system prompt is requested directly.
        // Otherwise an explanation dialog is shown only if both an explanation and a context
        // exist; with either missing, nothing happens, yet the method still returns true.
        if (context is Activity
                && ActivityCompat.shouldShowRequestPermissionRationale(context, permission)) {
            doRequestPermission(permission, context, warn, callback)
        } else if (explain != null && context != null) {
            //弹窗前先记录请求时间
            grantedMap.put(permission, System.currentTimeMillis())
            // The button handler resets the stored time to 0 before requesting, and
            // doRequestPermission then stores a fresh timestamp.
            MessageDialog.Builder().setMessage(explain).setButtonTexts("确定").setContext(context).setDialogButtonClickListener { it -> grantedMap.put(permission, 0); doRequestPermission(permission, context, warn, callback) }.build().show()
        }
        // True means granted or a request flow was entered; false is returned only when the call
        // was throttled.
        return true
    }

    @JvmStatic
    fun doBlePermission(context: Context, forceCall: Boolean = false, callback: (Boolean) -> Unit) {
        // Requires an Activity, because a plain Context returns without invoking the callback.
        if (context !is Activity) return

        PermissionRepeater.verifyScanAndConnectPermission(context, callback)
    }

    /**
     * 判定是否需要开启位置服务
     */
    @JvmStatic
    fun needEnableLocation(context: Context): Boolean {
        return !isBleEnableWithHarmony(context)
    }

    /***
     * 显示没有扫描到设备弹窗
     */
    @JvmStatic
    fun showNoneDeviceFoundSetting(context: Context): ScanHelpDialog? {
        val scanHelpDialog = ScanHelpDialog(context)
        var needReturn = true
        try {
            scanHelpDialog.show()
        } catch (e: RuntimeException) {
            LogUtils.error("he", "没有扫描到设备，弹出窗口出现异常", e)
            needReturn = false
        }
        // Null tells the caller the dialog could not be shown because show() threw a
        // RuntimeException.
        return if (needReturn) scanHelpDialog else null
    }


    /**
     * Maps a permission name to the last request time in milliseconds; 0 acts as a reset value.
     */
    val grantedMap = HashMap<String, Long>()
    private fun isRequestJustNow(permission: String): Boolean {
        val get = grantedMap.get(permission) ?: return false
        val nowLong = System.currentTimeMillis()
        LogUtils.log("上一次时间:$get 现在:$nowLong 差值:${nowLong - get}")
        // Math.abs also treats a clock moved backwards as recent. Example: a stored value of 1000
        // and a current time of 8000 give a difference of 7000, which is below 10000, so the call
        // is throttled.
        return Math.abs(System.currentTimeMillis() - get) < 10000
    }

    /**
     * Lazy, so the instance is created on first use from the application context rather than from
     * any Activity.
     */
    val rxPermissions by lazy {
        RxPermissions.getInstance(BaseApplication.getAppContext())
    }

    @JvmStatic
    fun doRequestPermission(permission: String, context: Context? = null, warn: String? = null, callback: (Boolean) -> Unit) {
        if (rxPermissions.isGranted(permission)) {
            callback(true)
            return
        }


        // The timestamp is written before the asynchronous request, so overlapping calls through
        // showPermissionDialog are throttled while the system prompt is up.
        grantedMap.put(permission, System.currentTimeMillis())
        rxPermissions.run {
            //位置权限同时处理精准和模糊
            if (permission == Manifest.permission.ACCESS_COARSE_LOCATION) {
                // Requesting the coarse location permission also asks for fine location, and the
                // subscriber gets one combined result for both.
                request(permission, Manifest.permission.ACCESS_FINE_LOCATION)
            } else {
                request(permission)
            }
        }.run {
            // Results are moved to the main thread so that the callback and the warning dialog run
            // on the UI thread.
            observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : DefaultSubscriber<Boolean>() {
                        override fun onNext(it: Boolean) {
                            if (it) {
                                callback(true)
                            } else {
                                if (permission == Manifest.permission.ACCESS_COARSE_LOCATION || permission == Manifest.permission.ACCESS_FINE_LOCATION) {
                                    LogUtils.saveBleLog("申请蓝牙定位权限失败")
                                }
                                callback(false)
                                // The callback runs before the optional settings dialog, which is
                                // shown only when both a warning and a context are given.
                                if (warn != null && context != null) showPermissionWarnDialog(context, warn)
                            }
                        }
                    })
        }
    }

    @JvmStatic
    fun showPermissionWarnDialog(context: Context, warn: String) {
        MessageDialog.Builder().setMessage(warn).setButtonTexts("确定").setContext(context).setDialogButtonClickListener {
            val packageURI = Uri.parse("package:${context.packageName}")
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI)
            context.startActivity(intent)
        }.build().show()
    }


    /**
     * 检测通知监听权限并展示弹窗
     */
    @JvmStatic
    fun ensureNotificationPermission(context: Context, pushModel: MessagePushModel, callback: (() -> Unit)? = null) {
        //判断是否开启通知使能
        if (pushModel.needNotificationPermmission() && !isNotificationPermissionEnabled(context)) {
            MessageDialog.Builder()
                    .setMessage("为了让手环接收到推送消息,请您授予悦康通知使用权")
                    .setButtonTexts("取消", "去设置")
                    .setDialogButtonClickListener { which: Int ->
                        if (which == 1) {
                            val intent = Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS)
                            context.startActivity(intent)
                        }
                    }.setContext(context)
                    .build().show()
        } else {
            // The callback runs only when no dialog is needed; after the dialog, whatever the user
            // chooses, it is never called.
            callback?.invoke()
        }
    }

    @JvmStatic
    fun ensureNotificationPermission(context: Context, callback: (() -> Unit)? = null) {
        //判断是否开启通知使能
        if (!isNotificationPermissionEnabled(context)) {
            MessageDialog.Builder()
                    .setMessage(context.getString(R.string.android_notification_permission))
                    .setButtonTexts(context.getString(R.string.cancel), context.getString(R.string.sure))
                    .setDialogButtonClickListener { which: Int ->
                        if (which == 1) {
                            // Index 1 is the second button; cancelling (index 0) only closes the
                            // dialog.
                            val intent = Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS)
                            context.startActivity(intent)
                        }
                    }.setContext(context)
                    .build().show()
        } else {
            callback?.invoke()
        }
    }

    /**
     * @return 是否开启通知使能
     */
    @JvmStatic
    fun isNotificationPermissionEnabled(context: Context): Boolean {
        val pkgName = context.packageName
        // The setting holds flattened component names separated by colons, and it may be null or
        // empty when no listener is enabled.
        val flat = Settings.Secure.getString(context.contentResolver, "enabled_notification_listeners")
        if (!TextUtils.isEmpty(flat)) {
            // Example: "a.b/.S:c.d/.L" splits into two names. With package "c.d", the second name
            // unflattens to a matching component, so the method returns true.
            val names = flat.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            for (name in names) {
                val cn = ComponentName.unflattenFromString(name)

                // Entries that cannot be parsed into a component are skipped instead of failing
                // the check.
                if (cn != null) {
                    if (TextUtils.equals(pkgName, cn.packageName)) {
                        return true
                    }
                }
            }
        }
        return false
    }

    @JvmStatic
    fun gotoScanHelp(context: Context) {
        context.startActivity(WebActivity.getCallIntent(context, "帮助", "https://scanhelp.example/ble_not_work/"))
    }
}
