/*
 * Moves a RelativeLayout child to the parent's end, centred vertically, 20 dp in from the end,
 * calling applyLayoutParams whenever it is invoked.
 */
package com.torravel.health.wristband.view.activity

import android.widget.RelativeLayout
import kotlin.jvm.internal.Lambda
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.dip

/**
 * The layout is held only to reach its context for converting dp to pixels.
 */
internal class EndMargin20CenterVerticalParamsCopy4(private val layout: _RelativeLayout) : Lambda<Unit>(1), (RelativeLayout.LayoutParams) -> Unit {
    override fun invoke(pa1: RelativeLayout.LayoutParams) {
        applyLayoutParams(pa1)
    }

   fun applyLayoutParams(param: RelativeLayout.LayoutParams) {
        param.apply {
            addRule(RelativeLayout.ALIGN_PARENT_END)
            marginEnd = layout.context.dip(20)
            addRule(RelativeLayout.CENTER_VERTICAL)
        }
    }
}
