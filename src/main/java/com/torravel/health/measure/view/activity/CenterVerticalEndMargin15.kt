/*
 * Params lambda for a RelativeLayout child that pins it to the parent's end edge, centres it
 * vertically and leaves a 15 dp end gap.
 */
package com.torravel.health.measure.view.activity

import android.widget.RelativeLayout
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.dip

class CenterVerticalEndMargin15(val relativeLayout: _RelativeLayout): (RelativeLayout.LayoutParams) -> Unit{
    override fun invoke(params: RelativeLayout.LayoutParams) {
        params.addRule(RelativeLayout.CENTER_VERTICAL)
        params.addRule(RelativeLayout.ALIGN_PARENT_END)
        // marginEnd follows layout direction, so in right-to-left layouts the gap sits on the
        // left.
        params.marginEnd=relativeLayout.context.dip(15)
    }
}
