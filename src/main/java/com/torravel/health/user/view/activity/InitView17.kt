/*
 * Gives a child of the linear layout a 10 dp top margin through its LinearLayout params.
 */
package com.torravel.health.user.view.activity

import android.widget.LinearLayout
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.dip

internal class InitView17(private val verticalLayout: _LinearLayout) : Function1<LinearLayout.LayoutParams, Unit> {
    override fun invoke(params: LinearLayout.LayoutParams) {
        // At density 2.0, dip turns 10 into 20 px.
        params.topMargin = verticalLayout.context.dip(10)
    }
}
