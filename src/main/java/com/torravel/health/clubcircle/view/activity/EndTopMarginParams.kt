/*
 * Sets layout params that pin a view to its parent's end edge, 20dp in from that edge and 130dp
 * down from the top.
 */
package com.torravel.health.clubcircle.view.activity

import android.widget.RelativeLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko._RelativeLayout

internal class EndTopMarginParams(private val relativeLayout: _RelativeLayout) : (RelativeLayout.LayoutParams) -> Unit {

    override fun invoke(params: RelativeLayout.LayoutParams) {

        params.apply {

            addRule(RelativeLayout.ALIGN_PARENT_END)
            marginEnd = relativeLayout.context.dip(20)
            // The top margin pushes the view down from the top of the parent, since no vertical
            // alignment rule is added.
            topMargin = relativeLayout.context.dip(130)
        }
    }
}
