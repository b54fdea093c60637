/*
 * Gives a RelativeLayout child a 50 dp start margin plus vertical centring; invoke passes the
 * params through to applyLayoutParams.
 */
package com.torravel.health.wristband.view.activity

import android.widget.RelativeLayout
import kotlin.jvm.internal.Lambda
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.dip

internal class StartMargin50CenterVerticalParamsCopy(private val layout: _RelativeLayout) : Lambda<Unit>(1), (RelativeLayout.LayoutParams) -> Unit {
    override fun invoke(pa1: RelativeLayout.LayoutParams) {
        applyLayoutParams(pa1)
    }

    fun applyLayoutParams(param: RelativeLayout.LayoutParams) {
        param.apply {
            // Start maps to left in left-to-right layouts; at density 2.0 this is 100 px.
            marginStart = layout.context.dip(50)
            addRule(RelativeLayout.CENTER_VERTICAL)
        }
    }
}
