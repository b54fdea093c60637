/*
 * Layout-params callback that gives a view a 20dp start margin, for example 60px at density 3, and
 * centres it vertically within the parent.
 */
package com.torravel.health.user.view.activity

import android.widget.RelativeLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko._RelativeLayout

class RelStartCenterParams27(private val relativeLayout:_RelativeLayout):(RelativeLayout.LayoutParams)->Unit {
    override fun invoke(params: RelativeLayout.LayoutParams) {
        params.marginStart = relativeLayout.context.dip(20)
        params.addRule(RelativeLayout.CENTER_VERTICAL)
    }
}
