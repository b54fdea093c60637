package com.torravel.health.measure.view.activity

import android.view.Gravity
import android.widget.LinearLayout
import org.a.a.af
import org.a.a.q

internal class LinearCenterMarginStart20(private val layout: af) : (LinearLayout.LayoutParams) -> Unit {
    override fun invoke(p: LinearLayout.LayoutParams) {
        // Centers the child vertically; marginStart follows layout direction, so the gap flips
        // sides in right-to-left locales.
        p.gravity = Gravity.CENTER_VERTICAL
        p.marginStart = q.a(layout.context, 20)
    }
}
