/*
 * Stacks a view 5 dp under the activity's nameTv with its left edge aligned to nameTv. Both rules
 * anchor on nameTv's id, which is read when invoked.
 */
package com.torravel.health.airhealth.view.activity

import android.widget.RelativeLayout
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.dip

internal class NameLayoutParams(private val layout: _RelativeLayout,
                                private val activity: HandleUserAddCircleRequestActivity) :
        (RelativeLayout.LayoutParams) -> Unit {

    override fun invoke(lparams: RelativeLayout.LayoutParams) {
        with(lparams) {
            addRule(RelativeLayout.BELOW, activity.nameTv.id)
            topMargin = layout.context.dip(5)
            addRule(RelativeLayout.ALIGN_LEFT, activity.nameTv.id)
        }
    }
}
