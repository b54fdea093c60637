/*
 * Sets params for a horizontal row: indented 50dp from the start, with 10dp margins above and
 * below to space it from its neighbours.
 */
package com.torravel.health.clubcircle.view.activity

import android.widget.LinearLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko._LinearLayout

internal class HorizontalRowParams(private val horizontalLayout: _LinearLayout) : (LinearLayout.LayoutParams) -> Unit {

    override fun invoke(params: LinearLayout.LayoutParams) {

        params.apply {
            marginStart = horizontalLayout.context.dip(50)
            bottomMargin = horizontalLayout.context.dip(10)
            topMargin = horizontalLayout.context.dip(10)
        }

    }
}
