/*
 * Applied to LinearLayout params, it sets a 10dp top margin, converted to pixels by the layout
 * context, e.g. 20px at density 2.0.
 */
package com.torravel.foreign.wristband.activity

import android.widget.LinearLayout

import org.jetbrains.anko.dip
import org.jetbrains.anko._LinearLayout

internal class SetSedentaryTopMargin(private val layout: _LinearLayout) : (LinearLayout.LayoutParams) -> Unit {
    override operator fun invoke(param: LinearLayout.LayoutParams) {
        param.topMargin = layout.context.dip(10)
    }
}
