package com.torravel.health.measure.view.activity

import android.view.Gravity
import android.widget.LinearLayout
import org.a.a.af
import org.a.a.q

internal class CenterRowNarrowLayoutInit(internal val linearLayout: af) : (LinearLayout.LayoutParams) -> Unit {

    override fun invoke(params: LinearLayout.LayoutParams) {
        // Same as CenterRowLayoutInit, but with a start margin of 8.
        params.gravity = Gravity.CENTER_VERTICAL
        params.setMarginStart(q.a(linearLayout.context, 8))
    }
}
