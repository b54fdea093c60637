package com.torravel.health.user.view.activity

import android.widget.RelativeLayout
import kotlin.jvm.internal.Lambda
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.dip

internal class AvatarLayoutParams(private val layout: _RelativeLayout,
                                 private val activity: HandleUserRequestActivity) : Lambda<Unit>(1), (RelativeLayout.LayoutParams) -> Unit{
    override fun invoke(p1: RelativeLayout.LayoutParams) {
        // Sits right of avatarIv with a 20dp gap and tops aligned; the rules use avatarIv.id, so
        // it must already be set.
        p1.addRule(RelativeLayout.RIGHT_OF, activity.avatarIv.id)
        p1.marginStart = layout.context.dip(20)
        p1.addRule(RelativeLayout.ALIGN_TOP, activity.avatarIv.id)
    }
}
