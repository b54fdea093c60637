/*
 * Initializer for a row in a RelativeLayout: it makes the linear layout horizontal and gives it
 * 15dp side margins, a 285dp top margin and a 1dp bottom margin.
 */
package com.torravel.health.measure.view.activity

import org.jetbrains.anko.dip
import android.widget.LinearLayout
import android.widget.RelativeLayout
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko._FrameLayout

internal class TopRowLayoutInit(internal val relativeLayout: _RelativeLayout, internal val linearLayout: _LinearLayout, internal val layout: _FrameLayout, internal val activity: FamilyMeasureActivity) : (RelativeLayout.LayoutParams) -> Unit {

    override fun invoke(params: RelativeLayout.LayoutParams) {
        // Changes the captured linear layout, not the params, so it runs whenever these params are
        // applied.
        linearLayout.orientation = LinearLayout.HORIZONTAL
        // apply gives access to context for dip; setMargins takes left, top, right and bottom in
        // pixels, e.g. 30, 570, 30 and 2 at density 2.
        relativeLayout.apply {
            params.setMargins(
                    context.dip(15),
                    context.dip(285),
                    context.dip(15),
                    context.dip(1))
        }
    }
}
