/*
 * Gives a LinearLayout child a 10 dp top margin, for example 15 px at density 1.5.
 */
package com.torravel.health.airhealth.view.holder

import android.widget.LinearLayout
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.dip

internal class TopMargin10Params(private val verticalLayout: _LinearLayout) : (LinearLayout.LayoutParams) -> Unit { override fun invoke(p: LinearLayout.LayoutParams) {
    p.topMargin = verticalLayout.context.dip(10)
} }
