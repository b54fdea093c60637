/*
 * Centres a RelativeLayout child vertically with a 20 dp start margin; no horizontal rule is
 * added, so the child stays at the parent's start edge.
 */
package com.torravel.health.wristband.view.activity

import android.widget.RelativeLayout
import kotlin.jvm.internal.Lambda
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.dip

internal class StartMargin20CenterVerticalParams(private val layout: _RelativeLayout) : Lambda<Unit>(1), (RelativeLayout.LayoutParams) -> Unit {
    override fun invoke(pa1: RelativeLayout.LayoutParams) {
        applyLayoutParams(pa1)
    }

    fun applyLayoutParams(param: RelativeLayout.LayoutParams) {
        param.apply {
            // Start means left in left-to-right layouts; at density 2.0 the margin is 40 px.
            marginStart = layout.context.dip(20)
            addRule(RelativeLayout.CENTER_VERTICAL)
        }
    }

}
