package com.torravel.health.measure.view.activity

import android.widget.RelativeLayout
import org.a.a.af
import org.a.a.ah
import org.a.a.q
import org.a.a.z

/**
 * Disc：　在特定view右侧排列 起始边
 */
internal class RelativeRightOfActivityMarginStart8(
    private val layout: ah,
    private val container: af,
    private val parent: z,
    private val activity:FamilyMeasureActivity
) : (RelativeLayout.LayoutParams) -> Unit {
    override fun invoke(p: RelativeLayout.LayoutParams) {
        // bodyIndicatorTv's id is read when these params are applied, so that view must already
        // have an id.
        p.addRule(RelativeLayout.RIGHT_OF, activity.bodyIndicatorTv.id)
        p.marginStart = q.a(layout.context, 8)
        p.addRule(RelativeLayout.CENTER_VERTICAL)
    }
}
