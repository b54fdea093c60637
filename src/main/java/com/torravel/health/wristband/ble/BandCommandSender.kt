package com.torravel.health.wristband.ble

import android.content.Context
import com.dravanex.wrist.ble.WristBleService
import com.dravanex.wrist.model.WristDevice
import com.torravel.health.domain.other.sp.SpHelper

/**
 * What the login and the device-binding screen call to reach a wristband. Both hand the band to
 * the live BLE core (com.dravanex.wrist.ble.WristBleService), the same way WristUtilsKt's
 * connectWrist does.
 */
object BandCommandSender {

    /**
     * Reconnects to a band saved earlier (after login). isCurrentDevice tells whether the mac came
     * from "key_current_device_mac" or from the older "current_wrist_band" key; both bands are
     * driven by the same core.
     */
    @JvmStatic
    fun connect(context: Context, mac: String, name: String, isCurrentDevice: Boolean) {
        WristBleService.connectDev(context.applicationContext, wristDevice(mac, name), false)
    }

    /**
     * Binds a newly chosen band: it becomes the current band (mac and name saved where
     * CurrentWristUtil reads them) and is connected as a first-time bind.
     */
    @JvmStatic
    fun sendBindCommand(context: Context, mac: String, name: String, isBand: Boolean) {
        SpHelper.getInstance().configEditor
                .putString("key_current_device_mac", mac)
                .putString("key_wrist_band_name", name)
                .commit()
        WristBleService.connectDev(context.applicationContext, wristDevice(mac, name), true)
    }

    private fun wristDevice(mac: String, name: String) = WristDevice().apply {
        bleName = if (name.isEmpty()) "QN-Band" else name
        internalModel = "0001"
        this.mac = mac
    }
}
