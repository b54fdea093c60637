/*
 * Keeps a RelativeLayout child at the parent's start edge, 20 dp in, and centres it vertically by
 * adding a single rule.
 */
package com.torravel.health.wristband.view.activity

import android.widget.RelativeLayout
import kotlin.jvm.internal.Lambda
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.dip

internal class StartMargin20CenterVerticalParamsCopy4(private val layout: _RelativeLayout) : Lambda<Unit>(1), (RelativeLayout.LayoutParams) -> Unit {
    override fun invoke(pa1: RelativeLayout.LayoutParams) {
        applyLayoutParams(pa1)
    }

   fun applyLayoutParams(param: RelativeLayout.LayoutParams) {
        param.apply {
            // Density scaling turns 20 dp into 40 px at density 2.0.
            marginStart = layout.context.dip(20)
            addRule(RelativeLayout.CENTER_VERTICAL)
        }
    }
}
