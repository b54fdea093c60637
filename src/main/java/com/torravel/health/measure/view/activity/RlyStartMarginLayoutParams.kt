/*
 * Insets a RelativeLayout child 15dp from its start edge and centres it vertically in its parent.
 */
package com.torravel.health.measure.view.activity

import android.widget.RelativeLayout
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.dip

class RlyStartMarginLayoutParams(private val layout: _RelativeLayout): (RelativeLayout.LayoutParams) -> Unit{
    override fun invoke(params: RelativeLayout.LayoutParams) {
        // marginStart follows layout direction, so in right-to-left layouts the gap is on the
        // right.
        params.marginStart = layout.context.dip(15)
        params.addRule(RelativeLayout.CENTER_VERTICAL)
    }
}
