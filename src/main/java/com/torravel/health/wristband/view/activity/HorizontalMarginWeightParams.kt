/*
 * Gives a LinearLayout child 10dp of start and end margin and weight 1, so it takes a share of
 * leftover space in proportion to its siblings' weights.
 */
package com.torravel.health.wristband.view.activity

import android.widget.LinearLayout

import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.dip

internal class HorizontalMarginWeightParams(private val layout: _LinearLayout) : (LinearLayout.LayoutParams) -> Unit {
    override fun invoke(params: LinearLayout.LayoutParams) = with(params) {
        marginStart = layout.context.dip(10)
        marginEnd = layout.context.dip(10)
        weight = 1f
        Unit
    }
}
