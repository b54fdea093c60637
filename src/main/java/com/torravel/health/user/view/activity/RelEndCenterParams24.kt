/*
 * Layout-params callback that puts a view against the parent's end edge and centres it vertically,
 * and the order of the addRule calls does not change the result.
 */
package com.torravel.health.user.view.activity

import android.widget.RelativeLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko._RelativeLayout

class RelEndCenterParams24(private val relativeLayout:_RelativeLayout):(RelativeLayout.LayoutParams)->Unit {
    override fun invoke(params: RelativeLayout.LayoutParams) {
        params.addRule(RelativeLayout.ALIGN_PARENT_END)
        params.marginEnd = relativeLayout.context.dip(20)
        params.addRule(RelativeLayout.CENTER_VERTICAL)
    }
}
