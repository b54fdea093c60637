/*
 * Offsets a child 20 dp from the top and 20 dp from the start through its LinearLayout params.
 */
package com.torravel.health.user.view.activity

import android.widget.LinearLayout
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.dip

internal class InitView19(private val verticalLayout: _LinearLayout) : Function1<LinearLayout.LayoutParams, Unit> {
    override fun invoke(params: LinearLayout.LayoutParams) {
        // Both margins use the same density, so each becomes 40 px at 2.0.
        params.topMargin = verticalLayout.context.dip(20)
        params.marginStart = verticalLayout.context.dip(20)
    }
}
