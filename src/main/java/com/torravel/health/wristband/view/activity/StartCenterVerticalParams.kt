/*
 * Offsets a RelativeLayout child 20dp from the start and centres it vertically. The with block
 * does the setup, and the trailing Unit fixes the return type.
 */
package com.torravel.health.wristband.view.activity

import android.widget.RelativeLayout

import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.dip

internal class StartCenterVerticalParams(private val layout: _RelativeLayout) : (RelativeLayout.LayoutParams) -> Unit {
    override fun invoke(params: RelativeLayout.LayoutParams) = with(params) {
        marginStart = layout.context.dip(20)
        addRule(RelativeLayout.CENTER_VERTICAL)
        Unit
    }
}
