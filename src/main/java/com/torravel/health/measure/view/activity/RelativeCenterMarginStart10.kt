/*
 * Vertically centers a RelativeLayout child and gives it a 10dp start margin.
 */
package com.torravel.health.measure.view.activity

import org.jetbrains.anko.dip
import android.widget.RelativeLayout
import org.jetbrains.anko._RelativeLayout

internal class RelativeCenterMarginStart10(private val layout: _RelativeLayout) : (RelativeLayout.LayoutParams) -> Unit {
    override fun invoke(p: RelativeLayout.LayoutParams) {
        p.addRule(RelativeLayout.CENTER_VERTICAL)
        // With no horizontal alignment rule, the margin offsets the child from the parent's start
        // edge.
        p.marginStart = layout.context.dip(10)
    }
}
