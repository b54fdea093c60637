/*
 * Places a view 5 dp under the activity's name text, with left edges aligned.
 */
package com.torravel.health.user.view.activity

import android.widget.RelativeLayout
import kotlin.jvm.internal.Lambda
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.dip

internal class NameLayoutParams(private val layout: _RelativeLayout,
                               private val activity: HandleUserRequestActivity) : Lambda<Unit>(1), (RelativeLayout.LayoutParams) -> Unit {
    override fun invoke(params: RelativeLayout.LayoutParams) {
        params.addRule(RelativeLayout.BELOW, activity.nameTv.id)
        params.topMargin = layout.context.dip(5)
        // ALIGN_LEFT is the absolute left edge, not start, so right-to-left layouts still align on
        // the left.
        params.addRule(RelativeLayout.ALIGN_LEFT, activity.nameTv.id)
    }
}
