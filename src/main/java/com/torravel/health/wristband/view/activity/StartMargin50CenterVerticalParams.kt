/*
 * Centres a RelativeLayout child vertically and insets it 50 dp from the parent's start edge; no
 * horizontal alignment rule is added.
 */
package com.torravel.health.wristband.view.activity

import android.widget.RelativeLayout
import kotlin.jvm.internal.Lambda
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.dip

internal class StartMargin50CenterVerticalParams(private val layout: _RelativeLayout) : Lambda<Unit>(1), (RelativeLayout.LayoutParams) -> Unit {
    override fun invoke(pa1: RelativeLayout.LayoutParams) {
        applyLayoutParams(pa1)
    }

    fun applyLayoutParams(param: RelativeLayout.LayoutParams) {
        param.apply {
            // At density 1.5, 50 dp becomes 75 px.
            marginStart = layout.context.dip(50)
            addRule(RelativeLayout.CENTER_VERTICAL)
        }
    }
}
