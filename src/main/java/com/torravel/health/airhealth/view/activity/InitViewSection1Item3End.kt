/*
 * Pins a child to the parent's end edge, 20 dp in, and centers it vertically. Because
 * ALIGN_PARENT_END honours layout direction, right-to-left layouts move it to the left.
 */
package com.torravel.health.airhealth.view.activity

import android.widget.RelativeLayout
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.dip

internal class InitViewSection1Item3End(private val layout: _RelativeLayout):
        (RelativeLayout.LayoutParams) -> Unit {

    override fun invoke(lparams: RelativeLayout.LayoutParams) {
        with(lparams) {
            addRule(RelativeLayout.ALIGN_PARENT_END)
            marginEnd = layout.context.dip(20)
            addRule(RelativeLayout.CENTER_VERTICAL)
        }
    }
}
