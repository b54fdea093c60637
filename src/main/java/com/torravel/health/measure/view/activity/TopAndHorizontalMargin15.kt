/*
 * Gives a LinearLayout child 15 dp top, left and right margins. The two assignments touch
 * different fields, so their order does not matter.
 */
package com.torravel.health.measure.view.activity

import android.widget.LinearLayout
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko.setHorizontalMargin

class TopAndHorizontalMargin15(val verticalLayout: _LinearLayout) : (LinearLayout.LayoutParams) -> Unit {
    override fun invoke(params: LinearLayout.LayoutParams) {
        params.topMargin = verticalLayout.context.dip(15)
        params.setHorizontalMargin(verticalLayout.context.dip(15))
    }
}
