/*
 * RelativeLayout child params: 20dp start margin and 6dp top margin, with no alignment rules.
 */
package com.torravel.health.measure.view.activity

import org.jetbrains.anko.dip
import android.widget.RelativeLayout
import org.jetbrains.anko._RelativeLayout

internal class StartMarginLayoutInit(internal val relativeLayout: _RelativeLayout) : (RelativeLayout.LayoutParams) -> Unit {

    override fun invoke(params: RelativeLayout.LayoutParams) {
        // Start-relative, so the 20dp gap moves to the right side in right-to-left layouts.
        params.marginStart = relativeLayout.context.dip(20)
        params.topMargin = relativeLayout.context.dip(6)
    }
}
