/*
 * Sets an 8 dp top margin on a LinearLayout child, with the pixel value taken from the vertical
 * layout's own context.
 */
package com.torravel.health.airhealth.view.holder

import android.widget.LinearLayout
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.dip

internal class BodyTopMarginParams(private val verticalLayout: _LinearLayout) : (LinearLayout.LayoutParams) -> Unit { override fun invoke(p: LinearLayout.LayoutParams) {
    p.topMargin=verticalLayout.context.dip(8)
} }
