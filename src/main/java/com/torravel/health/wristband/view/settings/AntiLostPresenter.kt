/*
 * Loads and saves two band toggles, anti-lost reminder and find-phone, in band preferences, and
 * pushes each change to the wristband over BLE. onStart reads both flags into a two-element array
 * for the view. saveSetting writes one flag, commits it, then sends the command for that flag.
 */
package com.torravel.health.wristband.view.settings

import com.torravel.health.base.BasePresenter
import com.torravel.health.domain.other.sp.SpHelper
import com.torravel.health.wristband.ble.IdoWristBleService
import com.torravel.health.wristband.utils.sendBleData

class AntiLostPresenter(view: AntiLostView) : BasePresenter<AntiLostView>(view) {

    private val spHelper by lazy { SpHelper.getInstance() }

    override fun onStart() {
        loadSettings()
    }

    override fun onStop() {
        super.onStop()
    }

    fun loadSettings() {
        val windResult = spHelper.getBandBoolean("key_set_anti_lost_reminder", false)
        val findPhoneResult = spHelper.getBandBoolean("key_set_find_phone", false)
        // Array order, anti-lost first and find-phone second, matches the index that saveSetting
        // expects.
        view.showSettings(booleanArrayOf(windResult, findPhoneResult))
    }

    /**
     * Index 0 is the anti-lost toggle; any other index, not only 1, is treated as find-phone.
     */
    fun saveSetting(index: Int, checked: Boolean) {
        val editor = spHelper.editBand()
        if (index == 0) {
            // 将防丢设置返回给设备
            editor.putBoolean("key_set_anti_lost_reminder", checked)
            editor.commit()

            // Sent after the commit, so the stored value is already updated when the band receives
            // it.
            sendBleData(view.context2, IdoWristBleService.getActionSynWristData(), if (checked) 0x02 else 0x00)
        } else {
            // 将寻找手机设置返回给设备
            editor.putBoolean("key_set_find_phone", checked)
            editor.commit()

            sendBleData(view.context2, IdoWristBleService.getCmdSynTimeKey(), if (checked) 0xAA else 0x55)
        }
    }
}
