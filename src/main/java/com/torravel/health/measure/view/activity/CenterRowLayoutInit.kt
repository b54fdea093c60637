package com.torravel.health.measure.view.activity

import android.view.Gravity
import android.widget.LinearLayout
import org.a.a.af
import org.a.a.q

internal class CenterRowLayoutInit(internal val linearLayout: af) : (LinearLayout.LayoutParams) -> Unit {

    override fun invoke(params: LinearLayout.LayoutParams) {
        // Centred vertically in the row, with a start margin of 20 versus 8 in the narrow variant.
        params.gravity = Gravity.CENTER_VERTICAL
        params.setMarginStart(q.a(linearLayout.context, 20))
    }
}
