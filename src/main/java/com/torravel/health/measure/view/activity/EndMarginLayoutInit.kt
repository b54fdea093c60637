/*
 * RelativeLayout child params: aligned to the parent's end edge and kept 15dp away from it.
 */
package com.torravel.health.measure.view.activity

import org.jetbrains.anko.dip
import android.widget.RelativeLayout
import org.jetbrains.anko._RelativeLayout

internal class EndMarginLayoutInit(internal val relativeLayout: _RelativeLayout) : (RelativeLayout.LayoutParams) -> Unit {

    override fun invoke(params: RelativeLayout.LayoutParams) {
        params.addRule(RelativeLayout.ALIGN_PARENT_END)
        // Margin and alignment both use end, so the view stays 15dp from the right, or from the
        // left in right-to-left layouts.
        params.marginEnd = relativeLayout.context.dip(15)
    }
}
