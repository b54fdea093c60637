/*
 * Positions a view to the right of the activity's avatar image, top edges aligned, 20 dp in from
 * the avatar.
 */
package com.torravel.health.user.view.activity

import android.widget.RelativeLayout
import kotlin.jvm.internal.Lambda
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.dip

internal class AvatarLayoutParams(private val layout: _RelativeLayout,
                                 private val activity: HandleUserRequestActivity) : Lambda<Unit>(1), (RelativeLayout.LayoutParams) -> Unit{
    override fun invoke(params: RelativeLayout.LayoutParams) {
        // Both rules read avatarIv.id when invoke runs, so the avatar view must exist by then.
        params.addRule(RelativeLayout.RIGHT_OF, activity.avatarIv.id)
        params.marginStart = layout.context.dip(20)
        params.addRule(RelativeLayout.ALIGN_TOP, activity.avatarIv.id)
    }
}
