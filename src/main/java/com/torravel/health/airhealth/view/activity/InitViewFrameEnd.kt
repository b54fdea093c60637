/*
 * Places a FrameLayout child at the end edge, centered vertically, with a 20 dp end margin. In
 * left-to-right layouts the end edge is the right side.
 */
package com.torravel.health.airhealth.view.activity

import android.view.Gravity
import android.widget.FrameLayout
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.dip

internal class InitViewFrameEnd(private val frameLayout: _FrameLayout) :
        (FrameLayout.LayoutParams) -> Unit {

    override fun invoke(lparams: FrameLayout.LayoutParams) {
        with(lparams) {
            marginEnd = frameLayout.context.dip(20)
            gravity = Gravity.CENTER_VERTICAL or Gravity.END
        }
    }
}
