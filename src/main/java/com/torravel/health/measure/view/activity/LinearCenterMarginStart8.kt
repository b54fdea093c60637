package com.torravel.health.measure.view.activity

import android.view.Gravity
import android.widget.LinearLayout
import org.a.a.af
import org.a.a.q

internal class LinearCenterMarginStart8(private val layout: af) : (LinearLayout.LayoutParams) -> Unit {
    override fun invoke(p: LinearLayout.LayoutParams) {
        // Same as LinearCenterMarginStart20 except 8 is passed for the start margin.
        p.gravity = Gravity.CENTER_VERTICAL
        p.marginStart = q.a(layout.context, 8)
    }
}
