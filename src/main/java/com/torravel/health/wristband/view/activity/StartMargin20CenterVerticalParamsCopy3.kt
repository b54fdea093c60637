/*
 * Offsets a RelativeLayout child 20 dp from the parent's start edge and centres it vertically,
 * converting the dp value with the layout's context.
 */
package com.torravel.health.wristband.view.activity

import android.widget.RelativeLayout
import kotlin.jvm.internal.Lambda
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.dip

internal class StartMargin20CenterVerticalParamsCopy3(private val layout: _RelativeLayout) : Lambda<Unit>(1), (RelativeLayout.LayoutParams) -> Unit {
    override fun invoke(pa1: RelativeLayout.LayoutParams) {
        applyLayoutParams(pa1)
    }

   fun applyLayoutParams(param: RelativeLayout.LayoutParams) {
        param.apply {
            // At density 1.5 this margin is 30 px, and it flips to the right side in right-to-left
            // layouts.
            marginStart = layout.context.dip(20)
            addRule(RelativeLayout.CENTER_VERTICAL)
        }
    }
}
