/*
 * Insets a RelativeLayout child 50dp from the start edge and centres it vertically. At a display
 * density of 2.0, dip(50) yields 100 pixels.
 */
package com.torravel.health.wristband.view.activity

import android.widget.RelativeLayout

import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.dip

internal class StartCenterVertical50Params(private val layout: _RelativeLayout) : (RelativeLayout.LayoutParams) -> Unit {
    override fun invoke(params: RelativeLayout.LayoutParams) = with(params) {
        marginStart = layout.context.dip(50)
        addRule(RelativeLayout.CENTER_VERTICAL)
        Unit
    }
}
