/*
 * Sets a 20 dp margin on both sides of a LinearLayout child and an 8 dp gap above it.
 */
package com.torravel.health.airhealth.view.holder

import android.widget.LinearLayout
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalMargin

internal class HorizontalMarginParams(private val verticalLayout: _LinearLayout) : (LinearLayout.LayoutParams) -> Unit { override fun invoke(p: LinearLayout.LayoutParams) {
    // Anko's horizontalMargin writes the same value to the left and right margins.
    p.horizontalMargin = verticalLayout.context.dip(20)
    p.topMargin=verticalLayout.context.dip(8)
} }
