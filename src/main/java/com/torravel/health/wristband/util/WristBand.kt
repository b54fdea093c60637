/*
 * Persists whether the wristband has heart rate, read and written through SpHelper's wristband
 * store.
 */
package com.torravel.health.wristband.util

import com.torravel.health.domain.other.sp.SpHelper

/**
 * An unset key reads as true.
 */
object WristBand {
    //是否有心率
    @JvmStatic
    var hasHeart: Boolean
        get() = SpHelper.getInstance().getWristbandBoolean("key_has_heart_rate", true)
        set(value) {
            val wEditor = SpHelper.getInstance().wristBandEditor
            wEditor.putBoolean("key_has_heart_rate", value)
            wEditor.apply()
        }
}
