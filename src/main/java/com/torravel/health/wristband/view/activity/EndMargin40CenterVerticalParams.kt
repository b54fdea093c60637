/*
 * Attaches a RelativeLayout child to the parent's end edge, centres it vertically and gives it a
 * 40 dp end margin; invoke delegates to applyLayoutParams.
 */
package com.torravel.health.wristband.view.activity

import android.widget.RelativeLayout
import kotlin.jvm.internal.Lambda
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.dip

internal class EndMargin40CenterVerticalParams(private val layout: _RelativeLayout) : Lambda<Unit>(1), (RelativeLayout.LayoutParams) -> Unit {
    override fun invoke(pa1: RelativeLayout.LayoutParams) {
        applyLayoutParams(pa1)
    }

    fun applyLayoutParams(param: RelativeLayout.LayoutParams) {
        param.apply {
            addRule(RelativeLayout.ALIGN_PARENT_END)
            // At density 3.0 the 40 dp margin becomes 120 px.
            marginEnd = layout.context.dip(40)
            addRule(RelativeLayout.CENTER_VERTICAL)
        }
    }
}
