/*
 * Sets a RelativeLayout child against the parent's end side, centred vertically, with a 20 dp end
 * margin; invoke passes the params on to applyLayoutParams unchanged.
 */
package com.torravel.health.wristband.view.activity

import android.widget.RelativeLayout
import kotlin.jvm.internal.Lambda
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.dip

internal class EndMargin20CenterVerticalParamsCopy(private val layout: _RelativeLayout) : Lambda<Unit>(1), (RelativeLayout.LayoutParams) -> Unit {
    override fun invoke(pa1: RelativeLayout.LayoutParams) {
        applyLayoutParams(pa1)
    }

    fun applyLayoutParams(param: RelativeLayout.LayoutParams) {
        param.apply {

            // The rules and the margin are separate fields of the params, so their order here does
            // not change the result.
            addRule(RelativeLayout.ALIGN_PARENT_END)
            marginEnd = layout.context.dip(20)
            addRule(RelativeLayout.CENTER_VERTICAL)
        }
    }
}
