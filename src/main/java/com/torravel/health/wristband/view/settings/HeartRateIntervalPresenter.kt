/*
 * Shows three heart-rate zones and a user-defined rate, and saves that rate. With the custom flag
 * set, the zones are 50%, 70% and 85% of the stored rate. Otherwise they come from the master
 * user's latest band data. If the first zone is zero, the zones fall back to 100, 140 and 170.
 */
package com.torravel.health.wristband.view.settings

import com.torravel.health.base.BasePresenter
import com.torravel.health.domain.other.sp.SpHelper
import com.torravel.health.user.model.UserManager
import com.torravel.health.wristband.WristDataRepository
import com.torravel.health.wristband.ble.IdoWristBleService
import com.torravel.health.wristband.utils.sendBleData

class HeartRateIntervalPresenter(view: HeartRateIntervalView) : BasePresenter<HeartRateIntervalView>(view) {

    private val spHelper by lazy { SpHelper.getInstance() }

    override fun onStart() {
        // 从sp取值
        var zones = intArrayOf(0, 0, 0)
        val customView = spHelper.getBandBoolean("key_define_heart_rate_interval", false)
        var heartRate = 0
        // heartRate stays 0 unless this flag is set, so the view receives 0 in the database case.
        if (customView) {
            heartRate = spHelper.getBandInt("key_define_heart_rate_interval_value", 0)
            // Each product is truncated toward zero; for example, a rate of 180 gives zones 90,
            // 126 and 153.
            var v = (heartRate * 0.5).toInt()
            zones[0] = v
            v = (heartRate * 0.7).toInt()
            zones[1] = v
            v = (heartRate * 0.85).toInt()
            zones[2] = v
        } else {
            // 从数据库取值
            val master = UserManager.masterUser!!
            val model = WristDataRepository.loadLatestData(master.userId)
            if (model != null) {
                zones = intArrayOf(model.fatExercise, model.cardiopulmonaryExercise, model.peakExercise)
            }
        }

        // Covers a stored custom rate of 0, which yields zones 0, 0, 0, and a missing database
        // record.
        if (zones[0] == 0) {
            zones = intArrayOf(100, 140, 170)
        }

        view.showInterval(customView, heartRate)
        view.showZones(zones)
    }

    /**
     * The value is always stored, the flag is set to define, and Bluetooth is sent only when
     * define is true.
     */
    fun saveInterval(heartRate: Int, define: Boolean) {
        // 保存interval到sp
        // 发送蓝牙
        val editor = spHelper.editBand()
        editor.putInt("key_define_heart_rate_interval_value", heartRate)
        editor.putBoolean("key_define_heart_rate_interval", define)
        editor.commit()
        if (define) {
            sendBleData(view.context2, IdoWristBleService.cmdHeartRateInterval, heartRate)
        }
    }
}
