/*
 * Sets LinearLayout params that add equal 10dp margins above and below a view, leaving its start
 * and end margins unchanged.
 */
package com.torravel.health.clubcircle.view.activity

import android.widget.LinearLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko._LinearLayout

internal class VerticalPaddingParams(private val verticalLayout: _LinearLayout) : (LinearLayout.LayoutParams) -> Unit {

    override fun invoke(params: LinearLayout.LayoutParams) {

        params.apply {
            topMargin = verticalLayout.context.dip(10)
            bottomMargin = verticalLayout.context.dip(10)
        }
    }
}
