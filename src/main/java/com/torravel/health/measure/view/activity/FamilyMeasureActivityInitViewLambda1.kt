/*
 * Layout-params block for a child of a RelativeLayout: it places the child to the right of the
 * activity's body indicator text, 8 dp from its start edge, and centres it vertically.
 */
package com.torravel.health.measure.view.activity

import android.widget.RelativeLayout
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.dip

private class FamilyMeasureActivityInitViewLambda1(
        private val relativeLayout: _RelativeLayout,
        private val verticalLayout: _LinearLayout,
        private val frameLayout: _FrameLayout,
        private val activity: FamilyMeasureActivity
) : (RelativeLayout.LayoutParams) -> Unit {
    override fun invoke(params: RelativeLayout.LayoutParams) {
        // RIGHT_OF refers to the anchor by id, so bodyIndicatorTv needs its id set and must be a
        // sibling in the same RelativeLayout.
        params.addRule(RelativeLayout.RIGHT_OF, activity.bodyIndicatorTv.id)
        params.marginStart = relativeLayout.context.dip(8)
        params.addRule(RelativeLayout.CENTER_VERTICAL)
    }

}
