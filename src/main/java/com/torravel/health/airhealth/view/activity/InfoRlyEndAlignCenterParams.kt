/*
 * Pins a RelativeLayout child to the parent's end edge with a 10 dp end margin and centers it
 * vertically. The two rules are independent, so the order of the addRule calls does not change the
 * result.
 */
package com.torravel.health.airhealth.view.activity

import android.widget.RelativeLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko._RelativeLayout

internal class InfoRlyEndAlignCenterParams(private val relativeLayout: _RelativeLayout) : (RelativeLayout.LayoutParams) -> Unit {

    override fun invoke(rlp: RelativeLayout.LayoutParams) {
        rlp.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE)
        rlp.marginEnd = relativeLayout.context.dip(10)
        rlp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE)
    }
}
