/*
 * Sets a LinearLayout child's start margin to 8 dp, converting through the given layout's context
 * so the pixel count follows screen density.
 */
package com.torravel.health.airhealth.view.activity

import android.widget.LinearLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko._LinearLayout

internal class HorizontalSecondStartMarginParams(private val horizontalLayout: _LinearLayout) : (LinearLayout.LayoutParams) -> Unit {
    override fun invoke(llp: LinearLayout.LayoutParams) {
        llp.marginStart = horizontalLayout.context.dip(8)
    }
}
