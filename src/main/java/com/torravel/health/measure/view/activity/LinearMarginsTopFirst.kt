/*
 * Sets a LinearLayout child's top and bottom margins to 15dp.
 */
package com.torravel.health.measure.view.activity

import org.jetbrains.anko.verticalMargin
import org.jetbrains.anko.dip
import android.widget.LinearLayout
import org.jetbrains.anko._LinearLayout

internal class LinearMarginsTopFirst(private val layout: _LinearLayout) : (LinearLayout.LayoutParams) -> Unit {
    override fun invoke(p: LinearLayout.LayoutParams) {
        p.topMargin = layout.context.dip(15)
        // Anko's verticalMargin also writes topMargin, and because the value is the same, the line
        // above still holds.
        p.verticalMargin = layout.context.dip(15)
    }
}
