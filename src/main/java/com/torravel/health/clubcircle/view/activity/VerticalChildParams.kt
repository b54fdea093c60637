/*
 * Sets params for a child of a vertical layout: 20dp margins at the start, end and bottom, and a
 * tighter 5dp margin on top.
 */
package com.torravel.health.clubcircle.view.activity

import android.widget.LinearLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko._LinearLayout

internal class VerticalChildParams(private val verticalLayout: _LinearLayout) : (LinearLayout.LayoutParams) -> Unit {

    override fun invoke(params: LinearLayout.LayoutParams) {

        params.apply {
            topMargin = verticalLayout.context.dip(5)
            marginEnd = verticalLayout.context.dip(20)
            marginStart = verticalLayout.context.dip(20)
            bottomMargin = verticalLayout.context.dip(20)
        }
    }
}
