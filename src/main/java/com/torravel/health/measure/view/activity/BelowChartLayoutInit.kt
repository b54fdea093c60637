package com.torravel.health.measure.view.activity

import android.widget.RelativeLayout
import org.a.a.af
import org.a.a.ah
import org.a.a.q
import org.a.a.z

internal class BelowChartLayoutInit(internal val relativeLayout: ah, internal val linearLayout: af, internal val layout: z, internal val activity: FamilyMeasureActivity) : (RelativeLayout.LayoutParams) -> Unit {

    override fun invoke(params: RelativeLayout.LayoutParams) {
        // Places the view below topMarginTarget, so that view must have an id before these params
        // are applied.
        params.addRule(RelativeLayout.BELOW, activity.topMarginTarget.id)
        params.topMargin = q.a(relativeLayout.context, 2)
    }
}
