/*
 * Sets a ten-dip top and bottom margin on any LinearLayout.LayoutParams it is invoked with,
 * converting dip to pixels through the held layout's context.
 */
package com.torravel.health.clubcircle.view.activity

import android.widget.LinearLayout
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.dip

class EditClubCircleMargins10(verticalLayout: _LinearLayout): (LinearLayout.LayoutParams) -> Unit {
    val verticalLayout = verticalLayout
    override fun invoke(lp: LinearLayout.LayoutParams) {
        lp.topMargin = verticalLayout.context.dip(10)
        lp.bottomMargin = verticalLayout.context.dip(10)
    }
}
