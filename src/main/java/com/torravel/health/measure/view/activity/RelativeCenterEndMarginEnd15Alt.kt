/*
 * Pins a RelativeLayout child to the parent's end edge, centered vertically, with a 15dp end
 * inset.
 */
package com.torravel.health.measure.view.activity

import org.jetbrains.anko.dip
import android.widget.RelativeLayout
import org.jetbrains.anko._RelativeLayout

/**
 * Disc：　与父窗口结束边对齐 右边量
 */
internal class RelativeCenterEndMarginEnd15Alt(private val layout: _RelativeLayout) : (RelativeLayout.LayoutParams) -> Unit {
    override fun invoke(p: RelativeLayout.LayoutParams) {
        p.addRule(RelativeLayout.CENTER_VERTICAL)
        p.addRule(RelativeLayout.ALIGN_PARENT_END)
        // dip converts 15dp to pixels, for example 45px at density 3.0.
        p.marginEnd = layout.context.dip(15)
    }
}
