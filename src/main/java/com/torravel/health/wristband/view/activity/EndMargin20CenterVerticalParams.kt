/*
 * Anchors a RelativeLayout child to the parent's end edge, vertically centred and inset 20 dp,
 * with the dp value converted through the layout's context.
 */
package com.torravel.health.wristband.view.activity

import android.widget.RelativeLayout
import kotlin.jvm.internal.Lambda
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.dip

internal class EndMargin20CenterVerticalParams(private val layout: _RelativeLayout) : Lambda<Unit>(1), (RelativeLayout.LayoutParams) -> Unit {
    override fun invoke(pa1: RelativeLayout.LayoutParams) {
        applyLayoutParams(pa1)
    }

    fun applyLayoutParams(param: RelativeLayout.LayoutParams) {
        param.apply {

            addRule(RelativeLayout.ALIGN_PARENT_END)
            // End resolves to right or left depending on layout direction, and at density 3.0 this
            // margin is 60 px.
            marginEnd = layout.context.dip(20)
            addRule(RelativeLayout.CENTER_VERTICAL)
        }
    }
}
