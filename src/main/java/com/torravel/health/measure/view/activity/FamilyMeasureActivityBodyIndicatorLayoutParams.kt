/*
 * Places a view in a RelativeLayout directly below the activity's bodyIndicatorTv by adding a rule
 * to the layout params passed in.
 */
package com.torravel.health.measure.view.activity

import android.widget.RelativeLayout
import kotlin.jvm.internal.Lambda
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko._LinearLayout

internal class FamilyMeasureActivityBodyIndicatorLayoutParams(private val verticalLayout: _LinearLayout, private val frameLayout: _FrameLayout, private val activity: FamilyMeasureActivity) : Lambda(1), (RelativeLayout.LayoutParams) -> Unit {
    override fun invoke(p: RelativeLayout.LayoutParams) {
        // BELOW anchors to a view id, so bodyIndicatorTv must already carry an id.
        p.addRule(RelativeLayout.BELOW, activity.bodyIndicatorTv.id)
    }
}
