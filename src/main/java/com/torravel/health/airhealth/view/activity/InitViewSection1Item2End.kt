/*
 * Aligns a child to the parent's end edge with a 20 dp end margin, centered vertically. The end
 * edge flips with layout direction, on the right for left-to-right locales.
 */
package com.torravel.health.airhealth.view.activity

import android.widget.RelativeLayout
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.dip

internal class InitViewSection1Item2End(private val layout: _RelativeLayout):
        (RelativeLayout.LayoutParams) -> Unit {

    override fun invoke(lparams: RelativeLayout.LayoutParams) {
        with(lparams) {
            addRule(RelativeLayout.ALIGN_PARENT_END)
            marginEnd = layout.context.dip(20)
            addRule(RelativeLayout.CENTER_VERTICAL)
        }
    }
}
