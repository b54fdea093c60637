/*
 * Anchors a child of a relative layout to the parent's end edge, 20 dp in from it, and centres it
 * vertically.
 */
package com.torravel.health.user.view.activity

import android.widget.RelativeLayout
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.dip

internal class InitViewNickGroupLy1Lambda2Lambda4(private val thisRelativeLayout: _RelativeLayout) : Lambda<Unit>(1), Function1<RelativeLayout.LayoutParams, Unit> {
    override fun invoke(params: RelativeLayout.LayoutParams) {
        
    params.addRule(RelativeLayout.ALIGN_PARENT_END)
        // The end margin counts from the edge chosen by ALIGN_PARENT_END, so it mirrors to the
        // left side in right-to-left layouts.
        params.marginEnd = thisRelativeLayout.context.dip(20)
        params.addRule(RelativeLayout.CENTER_VERTICAL)
    }
}
