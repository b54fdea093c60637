/*
 * Offsets a RelativeLayout child 50 dp from the parent's start edge and centres it vertically;
 * invoke just calls applyLayoutParams.
 */
package com.torravel.health.wristband.view.activity

import android.widget.RelativeLayout
import kotlin.jvm.internal.Lambda
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.dip

internal class StartMargin50CenterVerticalParamsCopy4(private val layout: _RelativeLayout) : Lambda<Unit>(1), (RelativeLayout.LayoutParams) -> Unit {
    override fun invoke(pa1: RelativeLayout.LayoutParams) {
        applyLayoutParams(pa1)
    }

   fun applyLayoutParams(param: RelativeLayout.LayoutParams) {
        param.apply {
            // In right-to-left layouts the start side is the right, so the inset moves there.
            marginStart = layout.context.dip(50)
            addRule(RelativeLayout.CENTER_VERTICAL)
        }
    }
}
