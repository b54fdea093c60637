/*
 * Layout-params lambda for an Anko LinearLayout child: pins the view to the bottom with a 30dp
 * bottom margin, converted using the parent's context.
 */
package com.torravel.health.chart.view.activity

import android.view.Gravity
import android.widget.LinearLayout
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.dip

internal class NewChartBottomGravityParams(val linearLayout: _LinearLayout):(LinearLayout.LayoutParams) -> Unit{
    override fun invoke(params: LinearLayout.LayoutParams) {
        params.gravity = Gravity.BOTTOM
        params.bottomMargin = linearLayout.context.dip(30)
    }
}
