/*
 * Context extensions that control the wristband, either by calling WristBleService directly or by
 * sending a local broadcast with action "action_send_cmd", the command type under
 * "extra_wrist_cmd_type" and one payload extra. Most paths first ask BackgroundUtil whether the
 * app is in the background, and only log instead of acting if it is. stopWristService never
 * checks, and the Parcelable variant still sends below Android O. Both device helpers build a
 * WristDevice with a fixed band name and model around the given MAC.
 */
@file:JvmName("WristUtilsKt")

package com.torravel.health.wristband.util

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Parcelable
import android.support.v4.app.FragmentActivity
import android.support.v4.content.LocalBroadcastManager
import com.torravel.foreign.wrist.handler.WristHandlerManager
import com.torravel.health.domain.other.log.LogUtils
import com.dravanex.wrist.ble.WristBleService
import com.dravanex.wrist.constant.WristCmdConst
import com.dravanex.wrist.model.WristDevice
import com.yolanda.jsbridgelib.permission.PermissionCenter

fun Context.connectWrist(mac: String) {
    val wristDevice = WristDevice().apply {
        bleName = "QN-Band"
        internalModel = "0001"
        this.mac = mac
    }
    if (!BackgroundUtil.isBackground(this)) {
        LogUtils.log("connectWrist，app在台运行，执行连接")
        // Connecting needs an activity: the receiver is cast to FragmentActivity, so calling this
        // from a service or application context throws ClassCastException.
        PermissionCenter.requestScanAndConnectPermission(this as FragmentActivity).subscribe {
            // The connect runs inside the permission subscription, so it happens only when the
            // scan-and-connect request emits.
            WristBleService.connectDev(applicationContext, wristDevice, false)
        }
    } else {
        LogUtils.log("connectWrist，app在后台运行")
    }
}

fun Context.disconnectWrist(mac: String) {
    val wristDevice = WristDevice().apply {
        bleName = "QN-Band"
        internalModel = "0001"
        this.mac = mac
    }
    // This is skipped in the background, and both outcomes go to the BLE log through saveBleLog.
    if (!BackgroundUtil.isBackground(this)) {
        LogUtils.saveBleLog("disconnectWrist，执行断开手环连接操作")
        WristBleService.disconnect(applicationContext)
    } else {
        LogUtils.saveBleLog("disconnectWrist，app在后台运行, 不执行断开手环连接操作")
    }
}

fun Context.getWristBleState() {
    if (!BackgroundUtil.isBackground(this)) {
        WristBleService.getBleState(this)
    } else {
        LogUtils.log("getWristBleState，app在后台运行")
    }
}

fun Context.stopWristService() {
    // Unlike disconnectWrist, this disconnects even when the app is in the background.
    WristBleService.disconnect(applicationContext)
}

fun Context.setWristState(type: Int) {
    val intent = Intent()
    intent.action = "action_send_cmd"
    intent.putExtra("extra_wrist_cmd_type", type)
    if (!BackgroundUtil.isBackground(this)) {
        // Only a full-data sync marks WristHandlerManager as syncing, and only when the broadcast
        // is actually sent.
        if (type == WristCmdConst.CMD_TYPE_SYN_ALL_DATA) {
            WristHandlerManager.setIsWristDataSyncing(true)
        }
        LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(intent)
    } else {
        LogUtils.log("setWristState，app在后台运行")
    }


}

fun Context.setWristState(type: Int, isOpen: Boolean) {
    val intent = Intent()
    intent.action = "action_send_cmd"
    intent.putExtra("extra_wrist_cmd_type", type)
    // The on/off switch travels in "extra_cur_set_enable" next to the command type.
    intent.putExtra("extra_cur_set_enable", isOpen)
    if (!BackgroundUtil.isBackground(this)) {
        LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(intent)
    } else {
        LogUtils.log("setWristState，app在后台运行")
    }


}

fun Context.setWristMaxHeart(type: Int, maxRate: Int) {
    val intent = Intent()
    intent.action = "action_send_cmd"
    intent.putExtra("extra_wrist_cmd_type", type)
    intent.putExtra("extra_cur_heart_max", maxRate)
    // The background check here uses the application context rather than the receiver.
    if (!BackgroundUtil.isBackground(applicationContext)) {
        LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(intent)
    } else {
        LogUtils.log("setWristMaxHeart，app在后台运行")
    }

}

fun <T : Parcelable> Context.setWristState(type: Int, t: T) {
    val intent = Intent()
    intent.action = "action_send_cmd"
    intent.putExtra("extra_wrist_cmd_type", type)
    // Each command type picks the extra key that carries the Parcelable; any unlisted type falls
    // back to "extra_cur_ble_user", as CMD_TYPE_SET_USER does.
    val key = when (type) {
        WristCmdConst.CMD_TYPE_SET_USER -> {
            "extra_cur_ble_user"
        }
        WristCmdConst.CMD_TYPE_SET_UNIT -> {
            "extra_cur_wrist_unit"
        }
        WristCmdConst.CMD_TYPE_CALL_PHONE -> {
            "extra_cur_call_phone"
        }
        WristCmdConst.CMD_TYPE_SET_SEDENTARY -> {
            "extra_cur_set_sedentary"
        }
        WristCmdConst.CMD_TYPE_SET_ALARM_CLOCK -> {
            "extra_cur_set_alarm"
        }
        WristCmdConst.CMD_TYPE_MSG_EVT -> {
            "extra_cur_set_msg"
        }
        WristCmdConst.CMD_TYPE_SET_GOAL -> {
            "extra_cur_set_goal"
        }
        WristCmdConst.CMD_TYPE_NO_DISTURB -> {
            "extra_config_disturb_data"
        }
        WristCmdConst.CMD_TYPE_SECTION_SET -> {
            "extra_section_set_data"
        }
        else -> {
            "extra_cur_ble_user"
        }
    }
    intent.putExtra(key, t)
    // Below API 26 the broadcast is sent even from the background; from Android O on it is skipped
    // and logged.
    if (!BackgroundUtil.isBackground(this) || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
        LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(intent)
    } else {
        LogUtils.log("setWristState，app在后台运行")
    }

}
