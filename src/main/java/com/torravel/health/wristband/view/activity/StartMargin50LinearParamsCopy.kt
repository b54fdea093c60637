/*
 * Sets only a 50 dp start margin on a LinearLayout child, converting dp to pixels through the
 * layout's context.
 */
package com.torravel.health.wristband.view.activity

import android.widget.LinearLayout
import kotlin.jvm.internal.Lambda
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.dip

internal class StartMargin50LinearParamsCopy(private val layout: _LinearLayout) : Lambda<Unit>(1), (LinearLayout.LayoutParams) -> Unit {
    override fun invoke(pa1: LinearLayout.LayoutParams) {
        applyLayoutParams(pa1)
    }

   fun applyLayoutParams(param: LinearLayout.LayoutParams) {
        param.apply {
            // Start resolves to left or right according to layout direction.
            marginStart = layout.context.dip(50)
        }
    }
}
