/*
 * Centers a FrameLayout child vertically on the start side, 20 dp in from the start edge.
 */
package com.torravel.health.user.view.activity

import android.view.Gravity
import android.widget.FrameLayout
import kotlin.jvm.internal.Lambda
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.dip

internal class FrameStartParams(private val layout: _FrameLayout
) : Lambda<Unit>(1), (FrameLayout.LayoutParams) -> Unit {
    override fun invoke(params: FrameLayout.LayoutParams) {
        params.marginStart = layout.context.dip(20)
        // No horizontal flag is set, so in left-to-right layouts the child sits at the left,
        // offset by the start margin.
        params.gravity = Gravity.CENTER_VERTICAL
    }
}
