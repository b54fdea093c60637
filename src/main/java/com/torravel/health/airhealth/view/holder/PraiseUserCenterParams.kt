/*
 * Centers a FrameLayout child on both axes by giving it CENTER gravity, for the praise user view.
 */
package com.torravel.health.airhealth.view.holder

import android.view.Gravity
import android.widget.FrameLayout

internal object PraiseUserCenterParams : (FrameLayout.LayoutParams) -> Unit { override fun invoke(p: FrameLayout.LayoutParams) {
    p.gravity = Gravity.CENTER
} }
