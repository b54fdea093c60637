package com.torravel.health.measure.view.activity

import android.widget.RelativeLayout
import org.a.a.ah
import org.a.a.q

internal class EndMarginLayoutInit(internal val relativeLayout: ah) : (RelativeLayout.LayoutParams) -> Unit {

    override fun invoke(params: RelativeLayout.LayoutParams) {
        // Aligns to the parent's end edge, with a gap of 15 from it.
        params.addRule(RelativeLayout.ALIGN_PARENT_END)
        params.marginEnd = q.a(relativeLayout.context, 15)
    }
}
