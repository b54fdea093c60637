package com.torravel.health.measure.view.activity

import android.widget.RelativeLayout
import org.a.a.ah
import org.a.a.q

internal class RelativeCenterMarginStart10Alt(private val layout: ah) : (RelativeLayout.LayoutParams) -> Unit {
    override fun invoke(p: RelativeLayout.LayoutParams) {
        // Identical to RelativeCenterMarginStart10, but an edit to one does not change the other.
        p.addRule(RelativeLayout.CENTER_VERTICAL)
        p.marginStart = q.a(layout.context, 10)
    }
}
