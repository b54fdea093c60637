/*
 * Sets LinearLayout params that add only a 10dp top margin, converted to pixels through the
 * vertical layout's context.
 */
package com.torravel.health.clubcircle.view.activity

import android.widget.LinearLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko._LinearLayout

internal class TopMarginParams(private val verticalLayout: _LinearLayout) : (LinearLayout.LayoutParams) -> Unit {

    override fun invoke(params: LinearLayout.LayoutParams) {

        params.apply {
            topMargin = verticalLayout.context.dip(10)
        }
    }
}
