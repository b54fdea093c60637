package com.torravel.health.user.view.activity

import android.widget.RelativeLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko._RelativeLayout

class RelEndCenterParams27(private val relativeLayout:_RelativeLayout):(RelativeLayout.LayoutParams)->Unit {
    override fun invoke(p: RelativeLayout.LayoutParams) {
        // The end margin of dip(20) keeps the view inset from the parent's end edge.
        p.addRule(RelativeLayout.ALIGN_PARENT_END)
        p.marginEnd = relativeLayout.context.dip(20)
        p.addRule(RelativeLayout.CENTER_VERTICAL)
    }
}
