/*
 * Puts a view directly below infoRly with a 1 dp gap. The BELOW rule reads infoRly's id only when
 * invoked, so that id has to be assigned before then.
 */
package com.torravel.health.airhealth.view.activity

import android.widget.RelativeLayout
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.dip

internal class InfoBelow(private val layout: _RelativeLayout,
                         private val infoRly: RelativeLayout) :
        (RelativeLayout.LayoutParams) -> Unit {

    override fun invoke(lparams: RelativeLayout.LayoutParams) {
        with(lparams) {
            addRule(RelativeLayout.BELOW, infoRly.id)
            topMargin = layout.context.dip(1)
        }
    }
}
