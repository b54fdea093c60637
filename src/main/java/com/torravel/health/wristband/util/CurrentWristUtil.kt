/*
 * Resolves the MAC address of the wristband in use from shared preferences.
 */
package com.torravel.health.wristband.util

import android.text.TextUtils
import com.torravel.health.domain.other.sp.SpHelper

object CurrentWristUtil {
    /**
    *
    * 获取当前正在使用的手环mac地址
    * */
   fun getCurrentWristMac(): String {
       val sp = SpHelper.getInstance()
       val currentMac = sp.getString("key_current_device_mac", "")
       val wristMac = sp.getString("current_wrist_band", "")
       // key_current_device_mac wins when non-empty; otherwise current_wrist_band is returned,
       // which may itself be empty.
       return if (TextUtils.isEmpty(currentMac)) wristMac else currentMac
   }

}
