/*
 * Layout-params callback that centres a view vertically and gives it a 20dp start margin, which
 * dip converts to pixels using the screen density.
 */
package com.torravel.health.user.view.activity

import android.widget.RelativeLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko._RelativeLayout

class RelStartCenterParams61(private val relativeLayout:_RelativeLayout):(RelativeLayout.LayoutParams)->Unit {
    override fun invoke(params: RelativeLayout.LayoutParams) {
        params.marginStart = relativeLayout.context.dip(20)
        params.addRule(RelativeLayout.CENTER_VERTICAL)
    }
}
