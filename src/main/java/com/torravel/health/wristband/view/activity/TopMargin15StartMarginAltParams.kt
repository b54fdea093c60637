/*
 * Gives a LinearLayout child a 15dp top margin and a 20dp start margin, both converted to pixels
 * using the parent layout's context.
 */
package com.torravel.health.wristband.view.activity

import android.widget.LinearLayout

import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.dip

internal class TopMargin15StartMarginAltParams(private val layout: _LinearLayout) : (LinearLayout.LayoutParams) -> Unit {
    override fun invoke(params: LinearLayout.LayoutParams) = with(params) {
        topMargin = layout.context.dip(15)
        marginStart = layout.context.dip(20)
        Unit
    }
}
