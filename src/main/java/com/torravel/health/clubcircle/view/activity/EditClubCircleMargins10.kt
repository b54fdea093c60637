package com.torravel.health.clubcircle.view.activity

import android.widget.LinearLayout
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.dip

/**
 * Layout-params block giving 10dp top and bottom margins, converted to pixels with the layout's
 * context.
 */
class EditClubCircleMargins10(verticalLayout: _LinearLayout): (LinearLayout.LayoutParams) -> Unit {
    val verticalLayout = verticalLayout
    override fun invoke(p1: LinearLayout.LayoutParams) {
        p1.topMargin = verticalLayout.context.dip(10)
        p1.bottomMargin = verticalLayout.context.dip(10)
    }
}
