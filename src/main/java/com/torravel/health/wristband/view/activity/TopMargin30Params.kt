/*
 * Adds 30dp of space above a LinearLayout child through its top margin and leaves all its other
 * layout fields untouched.
 */
package com.torravel.health.wristband.view.activity

import android.widget.LinearLayout

import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.dip

internal class TopMargin30Params(private val layout: _LinearLayout) : (LinearLayout.LayoutParams) -> Unit {
    override fun invoke(params: LinearLayout.LayoutParams) = with(params) {
        topMargin = layout.context.dip(30)
        Unit
    }

}
