/*
 * Layout-params block for a LinearLayout child: 15 dp of top margin and 15 dp on each side,
 * converted to pixels with the vertical layout's context.
 */
package com.torravel.health.measure.view.activity

import android.widget.LinearLayout
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko.setHorizontalMargin

private class FamilyMeasureActivityInitViewLambda10(
        private val verticalLayout: _LinearLayout,
        private val frameLayout: _FrameLayout,
        private val activity: FamilyMeasureActivity
) : (LinearLayout.LayoutParams) -> Unit {
    override fun invoke(params: LinearLayout.LayoutParams) {
        params.topMargin = verticalLayout.context.dip(15)
        // Anko's setHorizontalMargin writes the same value to both the left and right margins.
        params.setHorizontalMargin(verticalLayout.context.dip(15))
    }

}
