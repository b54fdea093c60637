/*
 * Adds a 50 dp start margin to a LinearLayout child, using the layout only to reach its context
 * for the conversion.
 */
package com.torravel.health.wristband.view.activity

import android.widget.LinearLayout
import kotlin.jvm.internal.Lambda
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.dip

internal class StartMargin50LinearParamsCopy4(private val layout: _LinearLayout) : Lambda<Unit>(1), (LinearLayout.LayoutParams) -> Unit {
    override fun invoke(pa1: LinearLayout.LayoutParams) {
        applyLayoutParams(pa1)
    }

   fun applyLayoutParams(param: LinearLayout.LayoutParams) {
        param.apply {
            // Any start margin already on the params is overwritten.
            marginStart = layout.context.dip(50)
        }
    }
}
