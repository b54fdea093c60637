package com.torravel.health.measure.view.activity

import android.widget.LinearLayout
import org.a.a.af
import org.a.a.m
import org.a.a.q

internal class LinearMarginsTop15(private val layout: af) : (LinearLayout.LayoutParams) -> Unit {
    override fun invoke(p: LinearLayout.LayoutParams) {
        m.b(p, q.a(layout.context, 15))
        // Assigned after m.b, so this top margin is the final value.
        p.topMargin = q.a(layout.context, 15)
    }
}
