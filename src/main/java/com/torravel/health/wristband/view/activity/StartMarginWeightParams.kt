/*
 * Adds a 10dp start margin and weight 1 to a LinearLayout child, so it takes a weighted share of
 * the parent's spare space.
 */
package com.torravel.health.wristband.view.activity

import android.widget.LinearLayout

import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.dip

internal class StartMarginWeightParams(private val layout: _LinearLayout) : (LinearLayout.LayoutParams) -> Unit {
    override fun invoke(params: LinearLayout.LayoutParams) = with(params) {
        marginStart = layout.context.dip(10)
        weight = 1f
        Unit
    }
}
