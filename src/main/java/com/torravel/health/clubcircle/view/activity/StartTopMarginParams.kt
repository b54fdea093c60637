/*
 * Sets RelativeLayout params that place a view by margins alone, 35dp from the start and 90dp from
 * the top, with no alignment rules.
 */
package com.torravel.health.clubcircle.view.activity

import android.widget.RelativeLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko._RelativeLayout

internal class StartTopMarginParams(private val relativeLayout: _RelativeLayout) : (RelativeLayout.LayoutParams) -> Unit {

    override fun invoke(params: RelativeLayout.LayoutParams) {

        params.apply {
            marginStart = relativeLayout.context.dip(35)
            topMargin = relativeLayout.context.dip(90)
        }
    }
}
