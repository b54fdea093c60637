/*
 * Sets a 10 dp start margin and a 10 dp top margin on a RelativeLayout child, so at density 3.0
 * each margin is 30 px.
 */
package com.torravel.health.airhealth.view.holder

import android.widget.RelativeLayout
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.dip

internal class RelativeMarginLayoutParams(private val relativeLayout: _RelativeLayout) : (RelativeLayout.LayoutParams) -> Unit { override fun invoke(p: RelativeLayout.LayoutParams) {
    p.marginStart = relativeLayout.context.dip(10)
    p.topMargin = relativeLayout.context.dip(10)
} }
