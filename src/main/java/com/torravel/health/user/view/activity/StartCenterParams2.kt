package com.torravel.health.user.view.activity

import android.widget.RelativeLayout
import kotlin.jvm.internal.Lambda
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.dip

internal class StartCenterParams2(private val layout: _RelativeLayout
) : Lambda<Unit>(1), (RelativeLayout.LayoutParams) -> Unit {
    override fun invoke(p1: RelativeLayout.LayoutParams) {
        // Leading edge inset 20dp, vertically centred in the parent; marginStart mirrors in RTL
        // layouts.
        p1.marginStart = layout.context.dip(20)
        p1.addRule(RelativeLayout.CENTER_VERTICAL)
    }
}
