/*
 * FrameLayout child params that push a view 50dp down from the top.
 */
package com.torravel.health.measure.view.activity

import org.jetbrains.anko.dip
import android.widget.FrameLayout
import org.jetbrains.anko._FrameLayout

internal class TopMarginLayoutInit(internal val layout: _FrameLayout) : (FrameLayout.LayoutParams) -> Unit {

    override fun invoke(params: FrameLayout.LayoutParams) {
        params.topMargin = layout.context.dip(50)
    }
}
