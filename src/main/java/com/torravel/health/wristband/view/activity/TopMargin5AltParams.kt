/*
 * Sets a 5dp top margin on a LinearLayout child, converted to pixels through the parent's context,
 * and changes nothing else.
 */
package com.torravel.health.wristband.view.activity

import android.widget.LinearLayout

import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.dip

internal class TopMargin5AltParams(private val layout: _LinearLayout) : (LinearLayout.LayoutParams) -> Unit {
    override fun invoke(params: LinearLayout.LayoutParams) = with(params) {
        topMargin = layout.context.dip(5)
        Unit
    }
}
