package com.torravel.health.user.view.activity

import android.widget.RelativeLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko._RelativeLayout

class RelEndCenterParams10(private val relativeLayout:_RelativeLayout):(RelativeLayout.LayoutParams)->Unit {
    override fun invoke(p: RelativeLayout.LayoutParams) {
        // With parent-end alignment, marginEnd is measured in from the parent's end edge.
        p.addRule(RelativeLayout.ALIGN_PARENT_END)
        p.marginEnd = relativeLayout.context.dip(20)
        p.addRule(RelativeLayout.CENTER_VERTICAL)
    }
}
