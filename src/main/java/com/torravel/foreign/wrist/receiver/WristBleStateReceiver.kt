/*
 * Filters wristband BLE state broadcasts down to the current wristband and forwards only a
 * disconnect to the Handler given in the constructor.
 */
package com.torravel.foreign.wrist.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.text.TextUtils

import com.torravel.health.domain.measure.repository.impl.TorraVelDeviceRepositoryImpl
import com.torravel.health.domain.other.log.LogUtils
import com.torravel.health.wristband.util.CurrentWristUtil
import com.dravanex.qnble.blemanage.profile.BleProfileService

/**
 * Describe:手环蓝牙连接状态广播
 */
class WristBleStateReceiver(val mHandler: Handler) : BroadcastReceiver() {

    /**
     * 手环仓储
     */
    private val mTorraVelDeviceRepository by lazy { TorraVelDeviceRepositoryImpl() }

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent == null) {
            return
        }
        val action = intent.action
        val receiverAddress = intent.getStringExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS")
        //筛选是否是当前手环
        val currentWristMac = CurrentWristUtil.getCurrentWristMac()
        // With no current wristband stored, every broadcast is ignored.
        if (TextUtils.isEmpty(currentWristMac)) {
            return
        }

        // A broadcast without a device address is still handled; only one naming another device is
        // dropped.
        if (receiverAddress != null && receiverAddress != currentWristMac) {
            return
        }

        // A missing state extra defaults to 0.
        val enableState = intent.getIntExtra("extra_ble_state", 0)
        when (enableState) {

            BleProfileService.STATE_DISCONNECTED -> {
                // The state constant itself becomes the message's what value, so the Handler must
                // match on BleProfileService.STATE_DISCONNECTED; every other state is ignored.
                mHandler.sendEmptyMessage(enableState)
                LogUtils.log("WristBleStateReceiver", "手环连接已断开")
            }
        }
    }
}
