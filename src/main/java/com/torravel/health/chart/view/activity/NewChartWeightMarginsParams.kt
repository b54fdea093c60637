/*
 * Layout-params lambda that lets a LinearLayout child take the leftover space along the parent's
 * orientation, with 60dp above it and 20dp below it.
 */
package com.torravel.health.chart.view.activity

import android.widget.LinearLayout
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.dip

internal class NewChartWeightMarginsParams(private val linearLayout: _LinearLayout):(LinearLayout.LayoutParams) -> Unit{
    override fun invoke(params: LinearLayout.LayoutParams) {

        params.weight = 1.0f
        params.topMargin = linearLayout.context.dip(60)
        params.bottomMargin = linearLayout.context.dip(20)
    }
}
