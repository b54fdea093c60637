/*
 * Pins a RelativeLayout child to the parent's end edge, centres it vertically and insets it 140 dp
 * from that edge; invoke hands the params straight to applyLayoutParams.
 */
package com.torravel.health.wristband.view.activity

import android.widget.RelativeLayout
import kotlin.jvm.internal.Lambda
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.dip

internal class EndMargin140CenterVerticalParams(private val layout: _RelativeLayout) : Lambda<Unit>(1), (RelativeLayout.LayoutParams) -> Unit {
    override fun invoke(pa1: RelativeLayout.LayoutParams) {
        applyLayoutParams(pa1)
    }

    fun applyLayoutParams(param: RelativeLayout.LayoutParams) {
        param.apply {
            // dip scales by screen density, so 140 dp becomes 210 px at density 1.5.
            marginEnd = layout.context.dip(140)
            addRule(RelativeLayout.ALIGN_PARENT_END)
            addRule(RelativeLayout.CENTER_VERTICAL)
        }
    }
}
