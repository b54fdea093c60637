/*
 * Forwards wristband connection-state broadcasts to the constructor's Handler, using the state
 * value itself as the message what. A broadcast is dropped when no current wrist MAC is stored
 * (after a disconnect call) or when it names another device's address. Only the DFU and ready
 * states are forwarded.
 */
package com.torravel.foreign.wrist.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.text.TextUtils
import com.torravel.health.wristband.util.CurrentWristUtil
import com.torravel.health.wristband.util.disconnectWrist
import com.dravanex.qnble.utils.QNLogUtils
import com.dravanex.wrist.constant.WristStateConst

class WristDataStateReceiver(val mHandler: Handler) : BroadcastReceiver() {

    internal val TAG = "WristDataStateReceiver"
    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent == null) {
            return
        }
        val action = intent.action
        val address = intent.getStringExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS")
        val mac = CurrentWristUtil.getCurrentWristMac()
        if (TextUtils.isEmpty(mac)) {
            if (context != null) {
                context.disconnectWrist(mac)
            }
            return
        }
        // A broadcast with no address is not filtered out and is treated as coming from the
        // current wrist.
        if (!TextUtils.isEmpty(address)) {
            if (address != mac) {
                //不是当前手环
                return
            }
        }

        val wristState = intent.getIntExtra("extra_wrist_state", 0)
        val wristCmdType = intent.getIntExtra("extra_wrist_cmd_type", 0)
        when (wristState) {

            WristStateConst.STATE_BLE_WRIST_DFU -> {
                //进入相关升级界面
                mHandler.sendEmptyMessage(wristState)
                QNLogUtils.log(TAG, "STATE_BLE_WRIST_DFU")
            }
            WristStateConst.STATE_BLE_HAS_READY -> {
                //发送命令给手环 所有业务处理
                mHandler.sendEmptyMessage(wristState)
                QNLogUtils.log(TAG, "STATE_BLE_HAS_READY")
            }

        }

    }

}
