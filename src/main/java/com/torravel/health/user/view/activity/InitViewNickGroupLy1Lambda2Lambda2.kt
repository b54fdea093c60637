/*
 * Centres a child of a relative layout vertically and indents it 20 dp from the parent's start
 * edge.
 */
package com.torravel.health.user.view.activity

import android.widget.RelativeLayout
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.dip

internal class InitViewNickGroupLy1Lambda2Lambda2(private val thisRelativeLayout: _RelativeLayout) : Lambda<Unit>(1), Function1<RelativeLayout.LayoutParams, Unit> {
    override fun invoke(params: RelativeLayout.LayoutParams) {
        
    // No horizontal alignment rule is set, so the child starts at the parent's start edge and this
    // margin is its whole indent.
    params.marginStart = thisRelativeLayout.context.dip(20)
        params.addRule(RelativeLayout.CENTER_VERTICAL)
    }
}
