/*
 * Centers a FrameLayout child, used for a praise user avatar, by setting its gravity to CENTER.
 */
package com.torravel.health.airhealth.view.holder

import android.view.Gravity
import android.widget.FrameLayout

internal object PraiseUserAvatarCenterParams : (FrameLayout.LayoutParams) -> Unit { override fun invoke(p: FrameLayout.LayoutParams) {
    p.gravity = Gravity.CENTER
} }
