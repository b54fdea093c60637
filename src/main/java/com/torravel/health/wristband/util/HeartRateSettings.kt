/*
 * Reads the heart-rate flag from band preferences on each access, with true as the fallback.
 */
package com.torravel.health.wristband.util

import com.torravel.health.domain.prefs.PrefsManager

/** 是否启用手环心率功能 */
object HeartRateSettings {
    @JvmStatic
    val isHeartRateEnabled: Boolean
        get() = PrefsManager.getInstanceOrNull().getBandBoolean("key_has_heart_rate", true)
}
