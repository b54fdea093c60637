/*
 * Pins a child of a relative layout to the parent's end edge and keeps it 4 dp in from that edge.
 */
package com.torravel.health.user.view.activity

import android.widget.RelativeLayout
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.dip

internal class InitViewInfoRly1Lambda5Lambda1Lambda2(private val thisRelativeLayout: _RelativeLayout) : Lambda<Unit>(1), Function1<RelativeLayout.LayoutParams, Unit> {
    override fun invoke(params: RelativeLayout.LayoutParams) {
        
    params.addRule(RelativeLayout.ALIGN_PARENT_END)
        // With ALIGN_PARENT_END set, this end margin is the gap to the parent's end edge, which is
        // the left edge in right-to-left layouts.
        params.marginEnd = thisRelativeLayout.context.dip(4)
    }
}
