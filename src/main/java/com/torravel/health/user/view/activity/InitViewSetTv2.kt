/*
 * Places a child of a relative layout under nickGroupLy, indented 20 dp from the start edge, with
 * 15 dp of space above and below it.
 */
package com.torravel.health.user.view.activity

import android.widget.LinearLayout
import android.widget.RelativeLayout
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.dip

internal class InitViewSetTv2(private val thisRelativeLayout: _RelativeLayout, private val nickGroupLy: LinearLayout) : Lambda<Unit>(1), Function1<RelativeLayout.LayoutParams, Unit> {
    override fun invoke(params: RelativeLayout.LayoutParams) {
        
    // nickGroupLy must already have an id and sit in the same relative layout, since BELOW looks
    // up that sibling by id.
    params.addRule(RelativeLayout.BELOW, nickGroupLy.id)
        params.marginStart = thisRelativeLayout.context.dip(20)
        params.topMargin = thisRelativeLayout.context.dip(15)
        // The bottom margin keeps 15 dp clear under this child, which adds to the parent's height
        // when the parent wraps its content.
        params.bottomMargin = thisRelativeLayout.context.dip(15)
    }
}
