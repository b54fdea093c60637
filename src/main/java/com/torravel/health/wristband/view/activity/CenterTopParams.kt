/*
 * Centres a RelativeLayout child horizontally and moves it 20dp down from the top, converting dp
 * to pixels with the parent layout's context.
 */
package com.torravel.health.wristband.view.activity

import android.widget.RelativeLayout

import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.dip

internal class CenterTopParams(private val layout: _RelativeLayout) : (RelativeLayout.LayoutParams) -> Unit {
    override fun invoke(params: RelativeLayout.LayoutParams) = with(params) {
        addRule(RelativeLayout.CENTER_HORIZONTAL)
        topMargin = layout.context.dip(20)
        Unit
    }
}
