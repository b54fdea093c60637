/*
 * LinearLayout params lambda that sets a 15 dp top margin and 15 dp left and right margins; the
 * bottom margin stays as supplied.
 */
package com.torravel.health.measure.view.activity

import android.widget.LinearLayout
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko.setHorizontalMargin

class SecondTopAndHorizontalMargin15(val verticalLayout: _LinearLayout) : (LinearLayout.LayoutParams) -> Unit {
    override fun invoke(params: LinearLayout.LayoutParams) {
        params.topMargin = verticalLayout.context.dip(15)
        params.setHorizontalMargin(verticalLayout.context.dip(15))
    }
}
