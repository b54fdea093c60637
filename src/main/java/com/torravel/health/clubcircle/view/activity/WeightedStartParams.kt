/*
 * Sets params that give a view weight 1 to take a share of the row's spare width, plus a 10dp
 * start margin.
 */
package com.torravel.health.clubcircle.view.activity

import android.widget.LinearLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko._LinearLayout

internal class WeightedStartParams(private val horizontalLayout: _LinearLayout) : (LinearLayout.LayoutParams) -> Unit {

    override fun invoke(params: LinearLayout.LayoutParams) {

        params.apply {
            marginStart = horizontalLayout.context.dip(10)
            weight = 1f
        }
    }
}
