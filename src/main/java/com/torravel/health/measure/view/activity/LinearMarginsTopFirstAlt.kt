package com.torravel.health.measure.view.activity

import android.widget.LinearLayout
import org.a.a.af
import org.a.a.m
import org.a.a.q

internal class LinearMarginsTopFirstAlt(private val layout: af) : (LinearLayout.LayoutParams) -> Unit {
    override fun invoke(p: LinearLayout.LayoutParams) {
        // topMargin is set before m.b, the same order as LinearMarginsTopFirst.
        p.topMargin = q.a(layout.context, 15)
        m.b(p, q.a(layout.context, 15))
    }
}
