package com.torravel.health.measure.view.activity

import android.widget.RelativeLayout
import org.a.a.af
import org.a.a.z

internal class BelowTitleLayoutInit(internal val linearLayout: af, internal val layout: z, internal val activity: FamilyMeasureActivity) : (RelativeLayout.LayoutParams) -> Unit {

    override fun invoke(params: RelativeLayout.LayoutParams) {
        // Stacks the view below bodyIndicatorTv, which must have an id.
        params.addRule(RelativeLayout.BELOW, activity.bodyIndicatorTv.id)
    }
}
