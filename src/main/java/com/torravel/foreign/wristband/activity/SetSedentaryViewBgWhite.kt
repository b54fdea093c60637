/*
 * Returns a fresh rounded GradientDrawable per call, so callers can change one without affecting
 * others, filled with a hex-parsed colour.
 */
package com.torravel.foreign.wristband.activity

import android.graphics.Color
import android.graphics.drawable.GradientDrawable

internal object SetSedentaryViewBgWhite : () -> GradientDrawable {
    override operator fun invoke(): GradientDrawable {
        val drawable = GradientDrawable()
        drawable.setColor(Color.parseColor("#f4f4f4"))
        // The 18f radius is set directly in pixels, with no dp conversion.
        drawable.cornerRadius = 18f
        return drawable
    }

}
