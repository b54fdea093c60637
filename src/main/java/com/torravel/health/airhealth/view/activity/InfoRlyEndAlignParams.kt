/*
 * Pins a RelativeLayout child to the parent's end edge with a 4 dp gap. It adds no vertical rule,
 * so the child stays at the top unless other params add one.
 */
package com.torravel.health.airhealth.view.activity

import android.widget.RelativeLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko._RelativeLayout

internal class InfoRlyEndAlignParams(private val relativeLayout: _RelativeLayout) : (RelativeLayout.LayoutParams) -> Unit {

    override fun invoke(rlp: RelativeLayout.LayoutParams) {
        rlp.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE)
        rlp.marginEnd = relativeLayout.context.dip(4)
    }
}
