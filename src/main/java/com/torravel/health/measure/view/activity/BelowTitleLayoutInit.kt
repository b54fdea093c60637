/*
 * Layout-params initializer that puts a view in a RelativeLayout directly below the activity's
 * bodyIndicatorTv view.
 */
package com.torravel.health.measure.view.activity

import android.widget.RelativeLayout
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko._FrameLayout

internal class BelowTitleLayoutInit(internal val linearLayout: _LinearLayout, internal val layout: _FrameLayout, internal val activity: FamilyMeasureActivity) : (RelativeLayout.LayoutParams) -> Unit {

    override fun invoke(params: RelativeLayout.LayoutParams) {
        // The anchor is resolved by id, so bodyIndicatorTv must have an id and share this
        // RelativeLayout.
        params.addRule(RelativeLayout.BELOW, activity.bodyIndicatorTv.id)
    }
}
