/*
 * Sets a LinearLayout child's params to vertical centering with an 8dp start margin.
 */
package com.torravel.health.measure.view.activity

import org.jetbrains.anko.dip
import android.view.Gravity
import android.widget.LinearLayout
import org.jetbrains.anko._LinearLayout

internal class LinearCenterMarginStart8(private val layout: _LinearLayout) : (LinearLayout.LayoutParams) -> Unit {
    override fun invoke(p: LinearLayout.LayoutParams) {
        p.gravity = Gravity.CENTER_VERTICAL
        // marginStart becomes the right margin when the layout direction is right-to-left.
        p.marginStart = layout.context.dip(8)
    }
}
