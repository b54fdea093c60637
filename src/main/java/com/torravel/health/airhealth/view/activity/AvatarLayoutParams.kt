/*
 * Positions a view to the right of the activity's avatarIv, top-aligned with it and 20 dp after
 * it. Both rules anchor on avatarIv's id, so that view must be a sibling in the same
 * RelativeLayout.
 */
package com.torravel.health.airhealth.view.activity

import android.widget.RelativeLayout
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.dip

internal class AvatarLayoutParams(private val layout: _RelativeLayout,
                                  private val activity: HandleUserAddCircleRequestActivity) :
        (RelativeLayout.LayoutParams) -> Unit {

    override fun invoke(lparams: RelativeLayout.LayoutParams) {
        with(lparams) {
            addRule(RelativeLayout.RIGHT_OF, activity.avatarIv.id)
            marginStart = layout.context.dip(20)
            addRule(RelativeLayout.ALIGN_TOP, activity.avatarIv.id)
        }
    }
}
