/*
 * LinearLayout params lambda that gives the child 15 dp margins on the left, right and top, and
 * leaves the bottom margin as supplied.
 */
package com.torravel.health.measure.view.activity

import android.widget.LinearLayout
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko.setHorizontalMargin

class HorizontalAndTopMargin15(val verticalLayout:_LinearLayout):(LinearLayout.LayoutParams)->Unit{
    override fun invoke(params: LinearLayout.LayoutParams) {
        params.setHorizontalMargin(verticalLayout.context.dip(15))
        params.topMargin=verticalLayout.context.dip(15)
    }

}
