/*
 * Applies a 50 dp start margin to a LinearLayout child's params in place; nothing else about the
 * params is touched.
 */
package com.torravel.health.wristband.view.activity

import android.widget.LinearLayout
import kotlin.jvm.internal.Lambda
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.dip

internal class StartMargin50LinearParamsCopy2(private val layout: _LinearLayout) : Lambda<Unit>(1), (LinearLayout.LayoutParams) -> Unit {
    override fun invoke(pa1: LinearLayout.LayoutParams) {
        applyLayoutParams(pa1)
    }

   fun applyLayoutParams(param: LinearLayout.LayoutParams) {
        param.apply {
            // At density 1.5, 50 dp comes to 75 px.
            marginStart = layout.context.dip(50)
        }
    }
}
