/*
 * RelativeLayout params lambda that aligns the child to the parent's end, centres it vertically
 * and keeps it 15 dp from the end.
 */
package com.torravel.health.measure.view.activity

import android.widget.RelativeLayout
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.dip

class EndCenterVerticalMargin15(val relativeLayout: _RelativeLayout):(RelativeLayout.LayoutParams)->Unit{
    override fun invoke(params: RelativeLayout.LayoutParams) {
        // The order of the addRule calls does not change the result, since each rule is stored
        // independently.
        params.addRule(RelativeLayout.ALIGN_PARENT_END)
        params.addRule(RelativeLayout.CENTER_VERTICAL)
        params.marginEnd=relativeLayout.context.dip(15)
    }

}
