package com.torravel.health.user.view.activity

import android.widget.RelativeLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko._RelativeLayout

class RelEndCenterParams24(private val relativeLayout:_RelativeLayout):(RelativeLayout.LayoutParams)->Unit {
    override fun invoke(p: RelativeLayout.LayoutParams) {
        // Both rules stack: the view sits at the parent's end and is vertically centered.
        p.addRule(RelativeLayout.ALIGN_PARENT_END)
        p.marginEnd = relativeLayout.context.dip(20)
        p.addRule(RelativeLayout.CENTER_VERTICAL)
    }
}
