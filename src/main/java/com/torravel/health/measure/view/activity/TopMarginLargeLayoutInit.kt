/*
 * RelativeLayout child params that push a view 310dp down from the top of its parent.
 */
package com.torravel.health.measure.view.activity

import org.jetbrains.anko.dip
import android.widget.RelativeLayout
import org.jetbrains.anko._RelativeLayout

internal class TopMarginLargeLayoutInit(internal val relativeLayout: _RelativeLayout) : (RelativeLayout.LayoutParams) -> Unit {

    override fun invoke(params: RelativeLayout.LayoutParams) {
        // A fixed offset; at density 2 it is 620px.
        params.topMargin = relativeLayout.context.dip(310)
    }
}
