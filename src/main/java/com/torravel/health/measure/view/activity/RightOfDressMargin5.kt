/*
 * RelativeLayout params lambda that places the child just right of the given TextView, centred
 * vertically, with a 5 dp start gap between them.
 */
package com.torravel.health.measure.view.activity

import android.widget.RelativeLayout
import android.widget.TextView
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.dip

class RightOfDressMargin5(val relativeLayout: _RelativeLayout,val dressTv:TextView):(RelativeLayout.LayoutParams)->Unit{
    override fun invoke(params: RelativeLayout.LayoutParams) {
        params.addRule(RelativeLayout.CENTER_VERTICAL)
        // dressTv.id is read when invoked, so that view needs its id set beforehand and must share
        // this RelativeLayout.
        params.addRule(RelativeLayout.RIGHT_OF,dressTv.id)
        params.marginStart=relativeLayout.context.dip(5)
    }

}
