/*
 * Gives a LinearLayout child an 8 dp top margin, converted to pixels through the vertical layout's
 * context.
 */
package com.torravel.health.airhealth.view.holder

import android.widget.LinearLayout
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.dip

internal class ContentTopMarginParams(private val verticalLayout: _LinearLayout) : (LinearLayout.LayoutParams) -> Unit { override fun invoke(p: LinearLayout.LayoutParams) {
    p.topMargin=verticalLayout.context.dip(8)
} }
