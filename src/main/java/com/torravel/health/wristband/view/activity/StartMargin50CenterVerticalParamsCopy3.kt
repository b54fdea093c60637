/*
 * Sets vertical centring and a 50 dp start margin on a RelativeLayout child, changing the passed
 * params in place.
 */
package com.torravel.health.wristband.view.activity

import android.widget.RelativeLayout
import kotlin.jvm.internal.Lambda
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.dip

internal class StartMargin50CenterVerticalParamsCopy3(private val layout: _RelativeLayout) : Lambda<Unit>(1), (RelativeLayout.LayoutParams) -> Unit {
    override fun invoke(pa1: RelativeLayout.LayoutParams) {
        applyLayoutParams(pa1)
    }

   fun applyLayoutParams(param: RelativeLayout.LayoutParams) {
        param.apply {
            // At density 3.0 the margin is 150 px.
            marginStart = layout.context.dip(50)
            addRule(RelativeLayout.CENTER_VERTICAL)
        }
    }
}
