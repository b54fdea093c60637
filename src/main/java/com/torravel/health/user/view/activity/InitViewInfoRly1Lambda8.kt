/*
 * Anchors a child of a relative layout to the parent's end edge, 10 dp in from it, and centres it
 * vertically.
 */
package com.torravel.health.user.view.activity

import android.widget.RelativeLayout
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.dip

/**
 * Edits the passed params in place and returns nothing.
 */
internal class InitViewInfoRly1Lambda8(private val thisRelativeLayout: _RelativeLayout) : Lambda<Unit>(1), Function1<RelativeLayout.LayoutParams, Unit> {
    override fun invoke(params: RelativeLayout.LayoutParams) {
        
    params.addRule(RelativeLayout.ALIGN_PARENT_END)
        params.marginEnd = thisRelativeLayout.context.dip(10)
        // Rules are separate flags, so adding CENTER_VERTICAL after the margin has the same effect
        // as adding it first.
        params.addRule(RelativeLayout.CENTER_VERTICAL)
    }
}
