/*
 * Sets layout params that centre a view vertically in its RelativeLayout parent, inset 10dp from
 * the start edge, with dp converted through the layout's context.
 */
package com.torravel.health.clubcircle.view.activity

import android.widget.RelativeLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko._RelativeLayout

internal class CenteredStartParams(private val relativeLayout: _RelativeLayout) : (RelativeLayout.LayoutParams) -> Unit {

    override fun invoke(params: RelativeLayout.LayoutParams) {

        params.apply {
            marginStart = relativeLayout.context.dip(10)
            addRule(RelativeLayout.CENTER_VERTICAL)
        }

    }
}
