/*
 * Gives a LinearLayout child a 5dp top margin, converted to pixels with the parent layout's
 * context. All other layout fields stay unchanged.
 */
package com.torravel.health.wristband.view.activity

import android.widget.LinearLayout

import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.dip

internal class TopMargin5Params(private val layout: _LinearLayout) : (LinearLayout.LayoutParams) -> Unit {
    override fun invoke(params: LinearLayout.LayoutParams) = with(params) {
        topMargin = layout.context.dip(5)
        Unit
    }

}
