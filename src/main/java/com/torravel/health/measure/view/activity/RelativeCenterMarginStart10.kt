package com.torravel.health.measure.view.activity

import android.widget.RelativeLayout
import org.a.a.ah
import org.a.a.q

internal class RelativeCenterMarginStart10(private val layout: ah) : (RelativeLayout.LayoutParams) -> Unit {
    override fun invoke(p: RelativeLayout.LayoutParams) {
        // CENTER_VERTICAL needs no anchor view, so no id is passed.
        p.addRule(RelativeLayout.CENTER_VERTICAL)
        p.marginStart = q.a(layout.context, 10)
    }
}
