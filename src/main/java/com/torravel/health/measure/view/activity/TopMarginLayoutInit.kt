package com.torravel.health.measure.view.activity

import android.widget.FrameLayout
import org.a.a.q
import org.a.a.z

internal class TopMarginLayoutInit(internal val layout: z) : (FrameLayout.LayoutParams) -> Unit {

    override fun invoke(params: FrameLayout.LayoutParams) {
        // Top offset is 50, passed through q.a.
        params.topMargin = q.a(layout.context, 50)
    }
}
