/*
 * Places a relative-layout child against the parent's start edge with a 30dp start margin,
 * converted through the given layout's density.
 */
package com.torravel.health.chart.view.activity

import android.widget.RelativeLayout
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.dip

internal class RelativeStartMarginParams(private val layout: _RelativeLayout) : (RelativeLayout.LayoutParams) -> Unit {
    override fun invoke(p :RelativeLayout.LayoutParams) = p.run {
        addRule(RelativeLayout.ALIGN_PARENT_START)
        marginStart = layout.dip(30)
    }
}
