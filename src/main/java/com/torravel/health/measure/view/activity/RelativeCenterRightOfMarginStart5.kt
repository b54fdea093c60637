package com.torravel.health.measure.view.activity

import android.widget.RelativeLayout
import android.widget.TextView
import org.a.a.ah
import org.a.a.q

/**
 * Disc：　 在特定textView横向排列 起始边
     */
internal class RelativeCenterRightOfMarginStart5(private val layout: ah, private val label: TextView) :
    (RelativeLayout.LayoutParams) -> Unit {
    override fun invoke(p: RelativeLayout.LayoutParams) {
        p.addRule(RelativeLayout.CENTER_VERTICAL)
        // label.id is read when these params are applied, so the label must already have an id.
        p.addRule(RelativeLayout.RIGHT_OF, label.id)
        p.marginStart = q.a(layout.context, 5)
    }
}
