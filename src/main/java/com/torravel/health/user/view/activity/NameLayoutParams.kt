package com.torravel.health.user.view.activity

import android.widget.RelativeLayout
import kotlin.jvm.internal.Lambda
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.dip

internal class NameLayoutParams(private val layout: _RelativeLayout,
                               private val activity: HandleUserRequestActivity) : Lambda<Unit>(1), (RelativeLayout.LayoutParams) -> Unit {
    override fun invoke(p1: RelativeLayout.LayoutParams) {
        // Sits 5dp under nameTv with left edges aligned, so it reads as a second line under the
        // name.
        p1.addRule(RelativeLayout.BELOW, activity.nameTv.id)
        p1.topMargin = layout.context.dip(5)
        p1.addRule(RelativeLayout.ALIGN_LEFT, activity.nameTv.id)
    }
}
