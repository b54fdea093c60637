/*
 * Works as a params lambda for a LinearLayout child, giving it vertical centring and an 8 dp start
 * margin.
 */
package com.torravel.health.measure.view.activity

import android.view.Gravity
import android.widget.LinearLayout
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.dip

class CenterGravityStartMargin8(val linearLayout: _LinearLayout) : (LinearLayout.LayoutParams) -> Unit {
    override fun invoke(params: LinearLayout.LayoutParams) {
        params.gravity = Gravity.CENTER_VERTICAL
        // dip scales by screen density, so at density 2.0 this yields 16 px.
        params.marginStart = linearLayout.context.dip(8)
    }
}
