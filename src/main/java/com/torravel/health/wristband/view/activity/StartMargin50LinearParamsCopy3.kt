/*
 * Insets a LinearLayout child 50 dp from its start side, with invoke simply handing the params to
 * applyLayoutParams.
 */
package com.torravel.health.wristband.view.activity

import android.widget.LinearLayout
import kotlin.jvm.internal.Lambda
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.dip

internal class StartMargin50LinearParamsCopy3(private val layout: _LinearLayout) : Lambda<Unit>(1), (LinearLayout.LayoutParams) -> Unit {
    override fun invoke(pa1: LinearLayout.LayoutParams) {
        applyLayoutParams(pa1)
    }

   fun applyLayoutParams(param: LinearLayout.LayoutParams) {
        param.apply {
            // At density 3.0 the margin is 150 px.
            marginStart = layout.context.dip(50)
        }
    }
}
