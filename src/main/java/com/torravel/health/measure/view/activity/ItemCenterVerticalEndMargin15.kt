/*
 * Params lambda for a RelativeLayout child that end-aligns it, centres it vertically and adds a 15
 * dp end margin.
 */
package com.torravel.health.measure.view.activity

import android.widget.RelativeLayout
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.dip

class ItemCenterVerticalEndMargin15(val relativeLayout: _RelativeLayout):(RelativeLayout.LayoutParams)->Unit{
    override fun invoke(params: RelativeLayout.LayoutParams) {
        params.addRule(RelativeLayout.CENTER_VERTICAL)
        params.addRule(RelativeLayout.ALIGN_PARENT_END)
        params.marginEnd=relativeLayout.context.dip(15)
    }

}
