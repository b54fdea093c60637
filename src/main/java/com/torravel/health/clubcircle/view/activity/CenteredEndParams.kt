/*
 * Sets layout params that pin a view to its parent's end edge, centred vertically, with a 20dp end
 * margin converted to pixels through the layout's context.
 */
package com.torravel.health.clubcircle.view.activity

import android.widget.RelativeLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko._RelativeLayout

internal class CenteredEndParams(private val relativeLayout: _RelativeLayout) : (RelativeLayout.LayoutParams) -> Unit {

    override fun invoke(params: RelativeLayout.LayoutParams) {

        params.apply {
            addRule(RelativeLayout.ALIGN_PARENT_END)
            addRule(RelativeLayout.CENTER_VERTICAL)
            // The dp value becomes pixels through the parent's density, so the gap stays the same
            // physical size on any screen.
            marginEnd = relativeLayout.context.dip(20)
            addRule(RelativeLayout.CENTER_VERTICAL)
        }

    }
}
