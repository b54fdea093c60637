/*
 * Layout-params callback that gives a view a 20dp start margin, for example 40px at density 2, and
 * centres it vertically.
 */
package com.torravel.health.user.view.activity

import android.widget.RelativeLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko._RelativeLayout

class RelStartCenterParams2(private val relativeLayout:_RelativeLayout):(RelativeLayout.LayoutParams)->Unit {
    override fun invoke(params: RelativeLayout.LayoutParams) {
        params.marginStart = relativeLayout.context.dip(20)
        params.addRule(RelativeLayout.CENTER_VERTICAL)
    }
}
