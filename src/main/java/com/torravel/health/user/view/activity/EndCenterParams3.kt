/*
 * Puts a view against the end of its RelativeLayout parent, vertically centered, 20 dp short of
 * that edge.
 */
package com.torravel.health.user.view.activity

import android.widget.RelativeLayout
import kotlin.jvm.internal.Lambda
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.dip

internal class EndCenterParams3(private val layout: _RelativeLayout
) : Lambda<Unit>(1), (RelativeLayout.LayoutParams) -> Unit {
    override fun invoke(params: RelativeLayout.LayoutParams) {
        params.addRule(RelativeLayout.ALIGN_PARENT_END)
        // The margin is density-scaled, e.g. 40 px at density 2.0, and sits on the side that
        // layout direction calls end.
        params.marginEnd = layout.context.dip(20)
        params.addRule(RelativeLayout.CENTER_VERTICAL)
    }
}
