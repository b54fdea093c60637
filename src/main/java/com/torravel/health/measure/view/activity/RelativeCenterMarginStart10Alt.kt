/*
 * Applies vertical centering and a 10dp start margin to a RelativeLayout child.
 */
package com.torravel.health.measure.view.activity

import org.jetbrains.anko.dip
import android.widget.RelativeLayout
import org.jetbrains.anko._RelativeLayout

internal class RelativeCenterMarginStart10Alt(private val layout: _RelativeLayout) : (RelativeLayout.LayoutParams) -> Unit {
    override fun invoke(p: RelativeLayout.LayoutParams) {
        p.addRule(RelativeLayout.CENTER_VERTICAL)
        // At density 1.5, the 10dp margin becomes 15 pixels.
        p.marginStart = layout.context.dip(10)
    }
}
