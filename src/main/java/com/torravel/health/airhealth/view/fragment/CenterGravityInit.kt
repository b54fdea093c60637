/*
 * Sets a FrameLayout.LayoutParams gravity to CENTER, usable as an lparams init block.
 */
package com.torravel.health.airhealth.view.fragment

import android.view.Gravity
import android.widget.FrameLayout

internal object CenterGravityInit :(FrameLayout.LayoutParams) -> Unit{
    override fun invoke(controlCenterPaint: FrameLayout.LayoutParams) {
        controlCenterPaint.gravity = Gravity.CENTER
    }
}
