/*
 * Sets a RelativeLayout child 20 dp from the start and centers it vertically. No horizontal
 * alignment rule is added, so the child stays at the start edge.
 */
package com.torravel.health.airhealth.view.activity

import android.widget.RelativeLayout
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.dip

internal class InitViewSection1Item1Start(private val layout: _RelativeLayout) :
        (RelativeLayout.LayoutParams) -> Unit {

    override fun invoke(lparams: RelativeLayout.LayoutParams) {
        with(lparams) {
            marginStart = layout.context.dip(20)
            addRule(RelativeLayout.CENTER_VERTICAL)
        }
    }
}
