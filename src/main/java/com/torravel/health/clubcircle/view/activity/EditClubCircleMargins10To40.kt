package com.torravel.health.clubcircle.view.activity

import android.widget.LinearLayout
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.dip

/**
 * Layout-params block: 10dp above and 40dp below, converted to pixels with the layout's context.
 */
class EditClubCircleMargins10To40(verticalLayout: _LinearLayout): (LinearLayout.LayoutParams) -> Unit {
    val verticalLayout = verticalLayout
    override fun invoke(p1: LinearLayout.LayoutParams) {
        p1.topMargin = verticalLayout.context.dip(10)
        p1.bottomMargin = verticalLayout.context.dip(40)
    }
}
