/*
 * Applied to a LinearLayout child's layout params, this sets the child's start margin to 8 dp,
 * converted to pixels through the given layout's context.
 */
package com.torravel.health.airhealth.view.activity

import android.widget.LinearLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko._LinearLayout

internal class HorizontalFirstStartMarginParams(private val horizontalLayout: _LinearLayout) : (LinearLayout.LayoutParams) -> Unit {
    override fun invoke(llp: LinearLayout.LayoutParams) {
        llp.marginStart = horizontalLayout.context.dip(8)
    }
}
