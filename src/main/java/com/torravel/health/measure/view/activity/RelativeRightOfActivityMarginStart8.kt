/*
 * Positions a RelativeLayout child to the right of activity.bodyIndicatorTv, vertically centered,
 * with an 8dp start margin computed from the layout's context.
 */
package com.torravel.health.measure.view.activity

import org.jetbrains.anko.dip
import android.widget.RelativeLayout
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko._FrameLayout

/**
 * Disc：　在特定view右侧排列 起始边
 */
internal class RelativeRightOfActivityMarginStart8(
    private val layout: _RelativeLayout,
    private val container: _LinearLayout,
    private val parent: _FrameLayout,
    private val activity:FamilyMeasureActivity
) : (RelativeLayout.LayoutParams) -> Unit {
    override fun invoke(p: RelativeLayout.LayoutParams) {
        // The id is read at invoke time, so bodyIndicatorTv must already have its id, and RIGHT_OF
        // only resolves against sibling views.
        p.addRule(RelativeLayout.RIGHT_OF, activity.bodyIndicatorTv.id)
        p.marginStart = layout.context.dip(8)
        p.addRule(RelativeLayout.CENTER_VERTICAL)
    }
}
