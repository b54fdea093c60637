/*
 * Function object that gives LinearLayout children a horizontal margin of 15 dip, converted to
 * pixels using the wrapped layout's density.
 */
package com.torravel.health.measure.view.activity

import org.jetbrains.anko.horizontalMargin
import android.widget.LinearLayout
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.dip

internal class MarginLayoutAction(private val layout: _LinearLayout) : (LinearLayout.LayoutParams) -> Unit {
    override fun invoke(params: LinearLayout.LayoutParams) {
        applyMargin(params)
    }

    fun applyMargin(params: LinearLayout.LayoutParams) {
        // Anko's horizontalMargin sets the left and right margins to this pixel value.
        params.horizontalMargin = layout.dip(15)
    }
}
