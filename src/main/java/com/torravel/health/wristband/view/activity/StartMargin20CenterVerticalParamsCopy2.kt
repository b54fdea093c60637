/*
 * Sets a 20 dp start margin on a RelativeLayout child and centres it vertically; invoke just
 * forwards the params to applyLayoutParams.
 */
package com.torravel.health.wristband.view.activity

import android.widget.RelativeLayout
import kotlin.jvm.internal.Lambda
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.dip

internal class StartMargin20CenterVerticalParamsCopy2(private val layout: _RelativeLayout) : Lambda<Unit>(1), (RelativeLayout.LayoutParams) -> Unit {
    override fun invoke(pa1: RelativeLayout.LayoutParams) {
        applyLayoutParams(pa1)
    }

   fun applyLayoutParams(param: RelativeLayout.LayoutParams) {
        param.apply {
            // With no horizontal rule, the child is measured from the parent's start edge, so this
            // margin is its full inset.
            marginStart = layout.context.dip(20)
            addRule(RelativeLayout.CENTER_VERTICAL)
        }
    }
}
