/*
 * On start, reads the stored heart-rate detection value and shows it. On save, stores the new
 * value and sends the heart-rate type command to the band. Only whether the value is zero or
 * non-zero affects the command byte.
 */
package com.torravel.health.wristband.view.settings

import com.torravel.health.base.BasePresenter
import com.torravel.health.domain.other.sp.SpHelper
import com.torravel.health.wristband.ble.IdoWristBleService
import com.torravel.health.wristband.utils.sendBleData

class HeartRateDetectionPresenter(view: HeartRateDetectionView) : BasePresenter<HeartRateDetectionView>(view) {

    private val spHelper by lazy { SpHelper.getInstance() }

    override fun onStart() {
        val value = spHelper.getBandInt("key_heart_rate_detection", 0)
        view.showDetection(value)
    }

    fun saveDetection(value: Int) {
        val editor = spHelper.editBand()
        // Zero stores 0 and sends 0x88. Every other value, including a negative one, is stored as
        // given and sends 0xAA.
        if (value == 0) {
            editor.putInt("key_heart_rate_detection", 0)
            editor.commit()
            sendBleData(view.context2, IdoWristBleService.cmdHeartRateType, 0x88)
        } else {
            editor.putInt("key_heart_rate_detection", value)
            editor.commit()
            sendBleData(view.context2, IdoWristBleService.cmdHeartRateType, 0xAA)
        }
    }
}
