/*
 * Gives a child of the linear layout a 62 dp start margin through its LinearLayout params.
 */
package com.torravel.health.user.view.activity

import android.widget.LinearLayout
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.dip

internal class InitView166(private val verticalLayout: _LinearLayout) : Function1<LinearLayout.LayoutParams, Unit> {
    override fun invoke(params: LinearLayout.LayoutParams) {
        // At density 3.0, dip turns 62 into 186 px.
        params.marginStart = verticalLayout.context.dip(62)
    }
}
