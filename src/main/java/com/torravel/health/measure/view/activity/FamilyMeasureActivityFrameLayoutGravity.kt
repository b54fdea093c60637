/*
 * Anchors a child to the bottom of its FrameLayout; it is a singleton because it captures no
 * views.
 */
package com.torravel.health.measure.view.activity

import android.view.Gravity
import android.widget.FrameLayout
import kotlin.jvm.internal.Lambda

internal object FamilyMeasureActivityFrameLayoutGravity : Lambda(1), (FrameLayout.LayoutParams) -> Unit {
    override fun invoke(p: FrameLayout.LayoutParams) {
        p.gravity = Gravity.BOTTOM
    }
}
