/*
 * Insets a RelativeLayout child 20 dp from the start edge and centers it vertically. There is no
 * alignment rule, so start placement comes from RelativeLayout's default.
 */
package com.torravel.health.airhealth.view.activity

import android.widget.RelativeLayout
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.dip

internal class InitViewSection1Item2Start(private val layout: _RelativeLayout) :
        (RelativeLayout.LayoutParams) -> Unit {

    override fun invoke(lparams: RelativeLayout.LayoutParams) {
        with(lparams) {
            marginStart = layout.context.dip(20)
            addRule(RelativeLayout.CENTER_VERTICAL)
        }
    }
}
