package com.torravel.health.user.view.activity

import android.widget.RelativeLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko._RelativeLayout

class RelStartCenterParams61(private val relativeLayout:_RelativeLayout):(RelativeLayout.LayoutParams)->Unit {
    override fun invoke(p: RelativeLayout.LayoutParams) {
        // marginStart follows layout direction, so the 20 dp inset flips in RTL.
        p.marginStart = relativeLayout.context.dip(20)
        p.addRule(RelativeLayout.CENTER_VERTICAL)
    }
}
