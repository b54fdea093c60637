/*
 * Applied to RelativeLayout params, it adds vertical centring and end-of-parent alignment, with a
 * 20dp end margin between the view and that edge.
 */
package com.torravel.foreign.wristband.activity

import android.widget.RelativeLayout

import org.jetbrains.anko.dip
import org.jetbrains.anko._RelativeLayout

internal class SetSedentaryCenterEndMarginB(private val layout: _RelativeLayout) : (RelativeLayout.LayoutParams) -> Unit {
    override operator fun invoke(param: RelativeLayout.LayoutParams) {
        param.addRule(RelativeLayout.CENTER_VERTICAL)
        // The margin is in pixels, so 20dp becomes 60px at density 3.0, via the layout's context.
        param.marginEnd = layout.context.dip(20)
        param.addRule(RelativeLayout.ALIGN_PARENT_END)

    }
}
