/*
 * Puts a RelativeLayout child to the right of the label, vertically centered, with a 5dp gap after
 * it.
 */
package com.torravel.health.measure.view.activity

import org.jetbrains.anko.dip
import android.widget.RelativeLayout
import android.widget.TextView
import org.jetbrains.anko._RelativeLayout

/**
 * Disc：　 在特定textView横向排列 起始边
     */
internal class RelativeCenterRightOfMarginStart5(private val layout: _RelativeLayout, private val label: TextView) :
    (RelativeLayout.LayoutParams) -> Unit {
    override fun invoke(p: RelativeLayout.LayoutParams) {
        p.addRule(RelativeLayout.CENTER_VERTICAL)
        // label.id is read when invoke runs, so the label needs its id by then.
        p.addRule(RelativeLayout.RIGHT_OF, label.id)
        p.marginStart = layout.context.dip(5)
    }
}
