/*
 * Places a RelativeLayout child 20dp from the start edge and centres it vertically, with dp
 * converted to pixels through the enclosing layout's context.
 */
package com.torravel.health.wristband.view.activity

import android.widget.RelativeLayout

import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.dip

internal class StartCenterVerticalAltParams(private val layout: _RelativeLayout) : (RelativeLayout.LayoutParams) -> Unit {
    override fun invoke(params: RelativeLayout.LayoutParams) = with(params) {
        marginStart = layout.context.dip(20)
        addRule(RelativeLayout.CENTER_VERTICAL)
        Unit
    }
}
