/*
 * Places a FrameLayout child at the vertical center of its end edge, 20 dp inside that edge.
 */
package com.torravel.health.user.view.activity

import android.view.Gravity
import android.widget.FrameLayout
import kotlin.jvm.internal.Lambda
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.dip

internal class FrameEndParams(private val layout: _FrameLayout
) : Lambda<Unit>(1), (FrameLayout.LayoutParams) -> Unit {
    override fun invoke(params: FrameLayout.LayoutParams) {
        params.marginEnd = layout.context.dip(20)
        // Gravity values are bit flags, so or combines vertical centering with end alignment.
        params.gravity = Gravity.CENTER_VERTICAL or Gravity.END
    }
}
