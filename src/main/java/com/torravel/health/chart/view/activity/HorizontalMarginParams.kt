/*
 * Sets a linear-layout child's left, right and top margins to 20dp each, converted to pixels
 * through the given layout's density.
 */
package com.torravel.health.chart.view.activity

import android.widget.LinearLayout
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalMargin

internal class HorizontalMarginParams(private val layout: _LinearLayout) : (LinearLayout.LayoutParams) -> Unit {
    override fun invoke(p: LinearLayout.LayoutParams) = p.run {
        horizontalMargin = layout.dip(20)
        topMargin = layout.dip(20)
    }
}
