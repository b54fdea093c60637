/*
 * Positions a child of an Anko relative layout by centring it vertically and indenting it 20 dp
 * from the parent's start edge.
 */
package com.torravel.health.user.view.activity

import android.widget.RelativeLayout
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.dip

internal class InitViewInfoRly1Lambda2(private val thisRelativeLayout: _RelativeLayout) : Lambda<Unit>(1), Function1<RelativeLayout.LayoutParams, Unit> {
    override fun invoke(params: RelativeLayout.LayoutParams) {
        
    params.addRule(RelativeLayout.CENTER_VERTICAL)
        // dip turns 20 dp into pixels using the layout context's screen density, so the indent
        // keeps its visual size across screens.
        params.marginStart = thisRelativeLayout.context.dip(20)
    }
}
