/*
 * Both public calls choose a permission set and pass it to request. request skips the dialog when
 * RxPermissions already reports every permission as granted; otherwise it subscribes to one
 * combined result. The callback gets a single Boolean either way. Only the storage path can show a
 * toast on refusal, and an error in the stream counts as a refusal.
 */
package com.torravel.health.permission

import android.Manifest
import android.app.Activity
import android.content.Context
import android.os.Build
import android.widget.Toast
import com.tbruyelle.rxpermissions.RxPermissions

/**
 * 运行时权限的统一申请: 已授权时直接回调 true; 否则申请, 结果回调给调用方
 */
object PermissionRepeater {

    /**
     * Android 12 and later scan and connect with BLUETOOTH_SCAN / BLUETOOTH_CONNECT; earlier
     * versions need location for scanning.
     */
    @JvmStatic
    fun verifyScanAndConnectPermission(activity: Activity, callback: (Boolean) -> Unit) {
        // The choice follows the SDK level of the running device, so an Android 11 device is asked
        // for the two location permissions.
        val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            arrayOf("android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT")
        } else {
            arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        }
        // A null denied message means a refusal here reaches the caller only through the callback,
        // with no toast.
        request(activity, permissions, null, callback)
    }

    /**
     * @param deniedMessage shown when the user refuses
     */
    @JvmStatic
    fun requestStoragePermission(context: Context, deniedMessage: String?, callback: (Boolean) -> Unit) {
        request(context, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), deniedMessage, callback)
    }

    private fun request(context: Context, permissions: Array<String>, deniedMessage: String?, callback: (Boolean) -> Unit) {
        val rxPermissions = RxPermissions.getInstance(context)
        // all() is true on an empty array, so an empty set would call back true at once without
        // any request.
        if (permissions.all { rxPermissions.isGranted(it) }) {
            callback(true)
            return
        }
        // The combined result is a single Boolean: true only when each requested permission was
        // allowed.
        rxPermissions.request(*permissions).subscribe({ granted ->
            if (!granted && deniedMessage != null) {
                Toast.makeText(context, deniedMessage, Toast.LENGTH_SHORT).show()
            }
            callback(granted)
        }, {
            // An error from the permission stream is passed on as false, and no denied message is
            // shown.
            callback(false)
        })
    }
}
