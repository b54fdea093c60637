package com.torravel.health.measure.view.activity

import android.widget.LinearLayout
import org.a.a.af
import org.a.a.m
import org.a.a.q
import org.a.a.z

internal class LinearMarginsTop15Activity(
    private val container: af,
    private val parent: z,
    private val activity:FamilyMeasureActivity
) : (LinearLayout.LayoutParams) -> Unit {
    override fun invoke(p: LinearLayout.LayoutParams) {
        // Sizes come from the container's context; topMargin is set before m.b.
        p.topMargin = q.a(container.context, 15)
        m.b(p, q.a(container.context, 15))
    }
}
