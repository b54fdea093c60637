/*
 * Gives a LinearLayout child a 50 dp start margin and changes nothing else in its params; invoke
 * forwards to applyLayoutParams.
 */
package com.torravel.health.wristband.view.activity

import android.widget.LinearLayout
import kotlin.jvm.internal.Lambda
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.dip

internal class StartMargin50LinearParams(private val layout: _LinearLayout) : Lambda<Unit>(1), (LinearLayout.LayoutParams) -> Unit {
    override fun invoke(pa1: LinearLayout.LayoutParams) {
        applyLayoutParams(pa1)
    }

   fun applyLayoutParams(param: LinearLayout.LayoutParams) {
        param.apply {
            // At density 2.0 this margin is 100 px.
            marginStart = layout.context.dip(50)
        }
    }
}
