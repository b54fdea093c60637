package com.torravel.health.measure.view.activity

import android.widget.RelativeLayout
import org.a.a.ah
import org.a.a.q

internal class StartMarginLayoutInit(internal val relativeLayout: ah) : (RelativeLayout.LayoutParams) -> Unit {

    override fun invoke(params: RelativeLayout.LayoutParams) {
        // Uses marginStart, so the gap follows layout direction. The top gap is 6.
        params.marginStart = q.a(relativeLayout.context, 20)
        params.topMargin = q.a(relativeLayout.context, 6)
    }
}
