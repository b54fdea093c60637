/*
 * Sets a LinearLayout child's params to vertical centering with a 20dp start margin.
 */
package com.torravel.health.measure.view.activity

import org.jetbrains.anko.dip
import android.view.Gravity
import android.widget.LinearLayout
import org.jetbrains.anko._LinearLayout

internal class LinearCenterMarginStart20(private val layout: _LinearLayout) : (LinearLayout.LayoutParams) -> Unit {
    override fun invoke(p: LinearLayout.LayoutParams) {
        p.gravity = Gravity.CENTER_VERTICAL
        // dip scales by screen density, so 20dp at density 2.0 gives 40px.
        p.marginStart = layout.context.dip(20)
    }
}
