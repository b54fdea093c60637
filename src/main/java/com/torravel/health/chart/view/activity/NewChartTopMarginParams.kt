/*
 * Layout-params lambda for a LinearLayout child that only adds a 25dp top margin, converted to
 * pixels with the parent's context.
 */
package com.torravel.health.chart.view.activity

import android.widget.LinearLayout
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.dip

internal class NewChartTopMarginParams(private val linearLayout: _LinearLayout):(LinearLayout.LayoutParams)->Unit{
    override fun invoke(params: LinearLayout.LayoutParams) {
        params.topMargin = linearLayout.context.dip(25)
    }

}
