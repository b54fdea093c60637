/*
 * Configures a RelativeLayout child to sit at the parent's end edge, vertically centred, with a 20
 * dp end margin converted to pixels.
 */
package com.torravel.health.wristband.view.activity

import android.widget.RelativeLayout
import kotlin.jvm.internal.Lambda
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.dip

internal class EndMargin20CenterVerticalParamsCopy5(private val layout: _RelativeLayout) : Lambda<Unit>(1), (RelativeLayout.LayoutParams) -> Unit {
    override fun invoke(pa1: RelativeLayout.LayoutParams) {
        applyLayoutParams(pa1)
    }

   fun applyLayoutParams(param: RelativeLayout.LayoutParams) {
        param.apply {
            addRule(RelativeLayout.ALIGN_PARENT_END)
            // In a right-to-left layout the end edge is the left side, so this margin is then
            // applied on the left.
            marginEnd = layout.context.dip(20)
            addRule(RelativeLayout.CENTER_VERTICAL)
        }
    }
}
