/*
 * Builds a new rounded GradientDrawable on each call, filled with a colour parsed from a hex
 * string, with corners of 40dp.
 */
package com.torravel.foreign.wristband.activity

import android.graphics.Color
import android.graphics.drawable.GradientDrawable

import com.torravel.health.other.ui.UIUtils

internal object SetSedentaryTimeBg : () -> GradientDrawable {
    override operator fun invoke(): GradientDrawable {
        val drawable = GradientDrawable()
        drawable.setColor(Color.parseColor("#DCDCDC"))
        // cornerRadius takes pixels as a float, so UIUtils' dp result is converted to Float.
        drawable.cornerRadius = UIUtils.dpToPx(40f).toFloat()
        return drawable
    }

}
