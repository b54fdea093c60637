/*
 * Places a RelativeLayout child directly below the rly view, with no top gap.
 */
package com.torravel.health.measure.view.activity

import android.widget.RelativeLayout
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalMargin

class DivideLayoutParams(private val layout: _RelativeLayout, private val rly: RelativeLayout): (RelativeLayout.LayoutParams) -> Unit{
    override fun invoke(params: RelativeLayout.LayoutParams){
        // The horizontalMargin setter sets both left and right margins, and dip scales 15 by
        // screen density.
        params.horizontalMargin = layout.context.dip(15)
        params.addRule(RelativeLayout.BELOW, rly.id)
    }
}
