/*
 * Stateless initializer that pins a FrameLayout child to the bottom edge; it is an object because
 * it needs no view references.
 */
package com.torravel.health.measure.view.activity

import android.view.Gravity
import android.widget.FrameLayout

internal object BottomGravityLayoutInit : (FrameLayout.LayoutParams) -> Unit {
    override fun invoke(params: FrameLayout.LayoutParams) {
        params.gravity = Gravity.BOTTOM
    }
}
