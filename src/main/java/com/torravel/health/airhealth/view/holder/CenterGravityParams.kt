/*
 * Centers a FrameLayout child both horizontally and vertically by setting its gravity to CENTER.
 */
package com.torravel.health.airhealth.view.holder

import android.view.Gravity
import android.widget.FrameLayout

internal object CenterGravityParams : (FrameLayout.LayoutParams) -> Unit { override fun invoke(p: FrameLayout.LayoutParams) {
    p.gravity = Gravity.CENTER
} }
