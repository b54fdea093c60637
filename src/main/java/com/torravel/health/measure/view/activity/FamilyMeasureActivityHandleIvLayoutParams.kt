/*
 * Places a RelativeLayout child just under the activity's handleIv with a 2 dp gap by changing the
 * layout params passed in.
 */
package com.torravel.health.measure.view.activity

import android.widget.RelativeLayout
import kotlin.jvm.internal.Lambda
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.dip

internal class FamilyMeasureActivityHandleIvLayoutParams(private val relativeLayout: _RelativeLayout, private val verticalLayout: _LinearLayout, private val frameLayout: _FrameLayout, private val activity: FamilyMeasureActivity) : Lambda(1), (RelativeLayout.LayoutParams) -> Unit {
    override fun invoke(p: RelativeLayout.LayoutParams) {
        // handleIv must already have an id, since BELOW resolves against that id.
        p.addRule(RelativeLayout.BELOW, activity.handleIv.id)
        // The gap scales with density: 2 dp is 6 px at density 3.0.
        p.topMargin = relativeLayout.context.dip(2)
    }
}
