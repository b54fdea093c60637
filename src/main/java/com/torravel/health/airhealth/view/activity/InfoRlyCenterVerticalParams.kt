/*
 * Centers a RelativeLayout child vertically within its parent and insets it 20 dp from the start
 * edge, converting dp through the layout's context.
 */
package com.torravel.health.airhealth.view.activity

import android.widget.RelativeLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko._RelativeLayout

internal class InfoRlyCenterVerticalParams(private val relativeLayout: _RelativeLayout) : (RelativeLayout.LayoutParams) -> Unit {

    override fun invoke(rlp: RelativeLayout.LayoutParams) {
        rlp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE)
        rlp.marginStart = relativeLayout.context.dip(20)
    }
}
