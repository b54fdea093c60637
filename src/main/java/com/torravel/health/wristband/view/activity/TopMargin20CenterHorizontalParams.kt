/*
 * Centres a RelativeLayout child horizontally and pushes it down with a 20 dp top margin; no
 * vertical rule is set, so the margin is measured from the parent's top.
 */
package com.torravel.health.wristband.view.activity

import android.widget.RelativeLayout
import kotlin.jvm.internal.Lambda
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.dip

internal class TopMargin20CenterHorizontalParams(private val layout: _RelativeLayout) : Lambda<Unit>(1), (RelativeLayout.LayoutParams) -> Unit {
    override fun invoke(pa1: RelativeLayout.LayoutParams) {
        applyLayoutParams(pa1)
    }

    fun applyLayoutParams(param: RelativeLayout.LayoutParams) {
        param.apply {
            addRule(RelativeLayout.CENTER_HORIZONTAL)
            // At density 2.0, 20 dp becomes 40 px.
            topMargin = layout.context.dip(20)
        }
    }
}
