/*
 * Centers a FrameLayout child vertically and indents it 50 dp from the left edge.
 */
package com.torravel.health.airhealth.view.holder

import android.view.Gravity
import android.widget.FrameLayout
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.dip

internal class FrameCenterStartParams(private val frameLayout: _FrameLayout) : (FrameLayout.LayoutParams) -> Unit { override fun invoke(p: FrameLayout.LayoutParams) {
    p.gravity = Gravity.CENTER_VERTICAL
    // leftMargin stays on the left in right-to-left layouts as well.
    p.leftMargin = frameLayout.context.dip(50)
} }
