package com.torravel.health.user.view.activity

import android.widget.RelativeLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko._RelativeLayout

class RelEndCenterParams2(private val relativeLayout:_RelativeLayout):(RelativeLayout.LayoutParams)->Unit {
    override fun invoke(p: RelativeLayout.LayoutParams) {
        // Aligning to the parent's end makes marginEnd the gap from that edge, RTL-aware.
        p.addRule(RelativeLayout.ALIGN_PARENT_END)
        p.marginEnd = relativeLayout.context.dip(20)
        p.addRule(RelativeLayout.CENTER_VERTICAL)
    }
}
