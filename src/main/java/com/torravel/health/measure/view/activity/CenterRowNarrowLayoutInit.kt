/*
 * LinearLayout child params: vertically centered in the row, with a narrower 8dp start margin.
 */
package com.torravel.health.measure.view.activity

import org.jetbrains.anko.dip
import android.view.Gravity
import android.widget.LinearLayout
import org.jetbrains.anko._LinearLayout

internal class CenterRowNarrowLayoutInit(internal val linearLayout: _LinearLayout) : (LinearLayout.LayoutParams) -> Unit {

    override fun invoke(params: LinearLayout.LayoutParams) {
        params.gravity = Gravity.CENTER_VERTICAL
        // Start-relative, so it flips side in right-to-left layouts; at density 3, dip(8) gives
        // 24px.
        params.setMarginStart(linearLayout.context.dip(8))
    }
}
