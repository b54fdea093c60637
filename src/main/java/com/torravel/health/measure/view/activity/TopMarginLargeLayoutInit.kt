package com.torravel.health.measure.view.activity

import android.widget.RelativeLayout
import org.a.a.ah
import org.a.a.q

internal class TopMarginLargeLayoutInit(internal val relativeLayout: ah) : (RelativeLayout.LayoutParams) -> Unit {

    override fun invoke(params: RelativeLayout.LayoutParams) {
        // Top offset is 310, larger than the 285 used in TopRowLayoutInit.
        params.topMargin = q.a(relativeLayout.context, 310)
    }
}
