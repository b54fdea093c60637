/*
 * Places a RelativeLayout child 50 dp in from the parent's start edge and centres it vertically,
 * using the layout's context for dp conversion.
 */
package com.torravel.health.wristband.view.activity

import android.widget.RelativeLayout
import kotlin.jvm.internal.Lambda
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.dip

internal class StartMargin50CenterVerticalParamsCopy2(private val layout: _RelativeLayout) : Lambda<Unit>(1), (RelativeLayout.LayoutParams) -> Unit {
    override fun invoke(pa1: RelativeLayout.LayoutParams) {
        applyLayoutParams(pa1)
    }

   fun applyLayoutParams(param: RelativeLayout.LayoutParams) {
        param.apply {
            // The margin is the whole horizontal offset, since no horizontal rule moves the child
            // away from the start edge.
            marginStart = layout.context.dip(50)
            addRule(RelativeLayout.CENTER_VERTICAL)
        }
    }
}
