/*
 * Pins a view to its RelativeLayout's bottom edge, raised 10 dp. dip turns dp into pixels by
 * screen density, so this is 20 px at density 2.
 */
package com.torravel.health.airhealth.view.activity

import android.widget.RelativeLayout
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.dip

internal class InitViewBottomRule(private val layout: _RelativeLayout) :
        (RelativeLayout.LayoutParams) -> Unit {

    override fun invoke(lparams: RelativeLayout.LayoutParams) {
        with(lparams) {
            bottomMargin = layout.context.dip(10)
            addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        }
    }
}
