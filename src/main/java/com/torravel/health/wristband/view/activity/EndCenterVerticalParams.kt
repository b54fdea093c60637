/*
 * Pins a RelativeLayout child to the parent's end edge, inset by 20dp, and centres it vertically.
 * The trailing Unit makes the with block return the type the function type expects.
 */
package com.torravel.health.wristband.view.activity

import android.widget.RelativeLayout

import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.dip

internal class EndCenterVerticalParams(private val layout: _RelativeLayout) : (RelativeLayout.LayoutParams) -> Unit {
    override fun invoke(params: RelativeLayout.LayoutParams) = with(params) {
        addRule(RelativeLayout.ALIGN_PARENT_END)
        marginEnd = layout.context.dip(20)
        addRule(RelativeLayout.CENTER_VERTICAL)
        Unit
    }
}
