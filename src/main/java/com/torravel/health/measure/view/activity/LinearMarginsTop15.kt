/*
 * Sets a LinearLayout child's top and bottom margins to 15dp.
 */
package com.torravel.health.measure.view.activity

import org.jetbrains.anko.verticalMargin
import org.jetbrains.anko.dip
import android.widget.LinearLayout
import org.jetbrains.anko._LinearLayout

internal class LinearMarginsTop15(private val layout: _LinearLayout) : (LinearLayout.LayoutParams) -> Unit {
    override fun invoke(p: LinearLayout.LayoutParams) {
        // Anko's verticalMargin writes the top and bottom margins together.
        p.verticalMargin = layout.context.dip(15)
        p.topMargin = layout.context.dip(15)
    }
}
