package com.torravel.health.measure.view.activity

import android.widget.RelativeLayout
import org.a.a.ah
import org.a.a.q

/**
 * Disc：　　与父窗口结束边对齐 右边量
     */
internal class RelativeCenterEndMarginEnd15(private val layout: ah) : (RelativeLayout.LayoutParams) -> Unit {
    override fun invoke(p: RelativeLayout.LayoutParams) {
        p.addRule(RelativeLayout.CENTER_VERTICAL)
        // ALIGN_PARENT_END with marginEnd keeps the gap on the trailing edge in either direction.
        p.addRule(RelativeLayout.ALIGN_PARENT_END)
        p.marginEnd = q.a(layout.context, 15)
    }
}
