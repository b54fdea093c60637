/*
 * Pins a RelativeLayout child to the parent's end and centers it vertically, 15dp in from the end.
 */
package com.torravel.health.measure.view.activity

import org.jetbrains.anko.dip
import android.widget.RelativeLayout
import org.jetbrains.anko._RelativeLayout

/**
 * Disc：　与父窗口结束边对齐 右边量 且居中
     */
internal class RelativeEndCenterMarginEnd15(private val layout: _RelativeLayout) : (RelativeLayout.LayoutParams) -> Unit {
    override fun invoke(p: RelativeLayout.LayoutParams) {
        p.addRule(RelativeLayout.ALIGN_PARENT_END)
        p.addRule(RelativeLayout.CENTER_VERTICAL)
        // Rule order does not matter here, because addRule sets each verb independently.
        p.marginEnd = layout.context.dip(15)
    }
}
