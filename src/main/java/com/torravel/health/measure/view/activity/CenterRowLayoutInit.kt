/*
 * LinearLayout child params: vertically centered in the row, with a 20dp start margin.
 */
package com.torravel.health.measure.view.activity

import org.jetbrains.anko.dip
import android.view.Gravity
import android.widget.LinearLayout
import org.jetbrains.anko._LinearLayout

internal class CenterRowLayoutInit(internal val linearLayout: _LinearLayout) : (LinearLayout.LayoutParams) -> Unit {

    override fun invoke(params: LinearLayout.LayoutParams) {
        params.gravity = Gravity.CENTER_VERTICAL
        // The start margin follows layout direction, so in right-to-left layouts the 20dp gap is
        // on the right; dip converts dp to pixels, e.g. 40px at density 2.
        params.setMarginStart(linearLayout.context.dip(20))
    }
}
