/*
 * Applied to LinearLayout params, it gives the view a 20dp start margin, converted to pixels from
 * the layout context's density.
 */
package com.torravel.foreign.wristband.activity

import android.widget.LinearLayout

import org.jetbrains.anko.dip
import org.jetbrains.anko._LinearLayout

internal class SetSedentaryStartMarginC(private val layout: _LinearLayout) : (LinearLayout.LayoutParams) -> Unit {
    override operator fun invoke(param: LinearLayout.LayoutParams) {
        param.marginStart = layout.context.dip(20)
    }
}
