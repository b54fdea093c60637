/*
 * Layout-params initializer that puts a view in a RelativeLayout directly below the activity's
 * topMarginTarget, with a 2dp top gap.
 */
package com.torravel.health.measure.view.activity

import org.jetbrains.anko.dip
import android.widget.RelativeLayout
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko._FrameLayout

internal class BelowChartLayoutInit(internal val relativeLayout: _RelativeLayout, internal val linearLayout: _LinearLayout, internal val layout: _FrameLayout, internal val activity: FamilyMeasureActivity) : (RelativeLayout.LayoutParams) -> Unit {

    override fun invoke(params: RelativeLayout.LayoutParams) {
        // The BELOW rule finds the anchor by id, so topMarginTarget needs an id and must be a
        // sibling in the same RelativeLayout.
        params.addRule(RelativeLayout.BELOW, activity.topMarginTarget.id)
        params.topMargin = relativeLayout.context.dip(2)
    }
}
