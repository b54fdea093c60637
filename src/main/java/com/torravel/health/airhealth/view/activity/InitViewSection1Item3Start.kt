/*
 * Centers a RelativeLayout child vertically and offsets it 20 dp from the start edge. Horizontal
 * position relies on RelativeLayout's default start placement.
 */
package com.torravel.health.airhealth.view.activity

import android.widget.RelativeLayout
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.dip

internal class InitViewSection1Item3Start(private val layout: _RelativeLayout):
        (RelativeLayout.LayoutParams) -> Unit {

    override fun invoke(lparams: RelativeLayout.LayoutParams) {
        with(lparams) {
            marginStart = layout.context.dip(20)
            addRule(RelativeLayout.CENTER_VERTICAL)
        }
    }
}
