/*
 * LinearLayout params lambda that gives the child 15 dp top and bottom margins through Anko's
 * vertical-margin helper, leaving the side margins unchanged.
 */
package com.torravel.health.measure.view.activity

import android.widget.LinearLayout
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko.setVerticalMargin

class VerticalMarginDip15(val linearLayout: _LinearLayout) : (LinearLayout.LayoutParams) -> Unit {
    override fun invoke(params: LinearLayout.LayoutParams) {
        params.setVerticalMargin(linearLayout.context.dip(15))
    }

}
