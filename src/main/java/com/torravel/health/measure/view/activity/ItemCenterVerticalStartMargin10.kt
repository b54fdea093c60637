/*
 * Params lambda for a RelativeLayout child that centres it vertically with a 10 dp start margin.
 */
package com.torravel.health.measure.view.activity

import android.widget.RelativeLayout
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.dip

class ItemCenterVerticalStartMargin10(val relativeLayout: _RelativeLayout):(RelativeLayout.LayoutParams)->Unit{
    override fun invoke(params: RelativeLayout.LayoutParams) {
        params.addRule(RelativeLayout.CENTER_VERTICAL)
        params.marginStart=relativeLayout.context.dip(10)
    }

}
