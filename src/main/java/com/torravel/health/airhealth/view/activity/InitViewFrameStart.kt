/*
 * Places a FrameLayout child centered vertically and inset 20 dp from the start. Gravity carries
 * no horizontal flag, so the child keeps the default start placement.
 */
package com.torravel.health.airhealth.view.activity

import android.view.Gravity
import android.widget.FrameLayout
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.dip

internal class InitViewFrameStart(private val frameLayout: _FrameLayout) :
        (FrameLayout.LayoutParams) -> Unit {

    override fun invoke(lparams: FrameLayout.LayoutParams) {
        with(lparams) {
            marginStart = frameLayout.context.dip(20)
            gravity = Gravity.CENTER_VERTICAL
        }
    }
}
