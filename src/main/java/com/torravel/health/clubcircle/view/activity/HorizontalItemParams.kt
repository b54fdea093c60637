/*
 * Sets params for an item in a horizontal row: a 10dp start margin and vertical centring within
 * the row's height.
 */
package com.torravel.health.clubcircle.view.activity

import android.view.Gravity
import android.widget.LinearLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko._LinearLayout

internal class HorizontalItemParams(private val horizontalLayout: _LinearLayout) : (LinearLayout.LayoutParams) -> Unit {

    override fun invoke(params: LinearLayout.LayoutParams) {

        params.apply {
            marginStart = horizontalLayout.context.dip(10)
            gravity = Gravity.CENTER_VERTICAL
        }

    }
}
