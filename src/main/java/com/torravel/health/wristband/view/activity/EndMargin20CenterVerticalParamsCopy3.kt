/*
 * Puts a RelativeLayout child at the parent's end edge with a 20 dp inset and vertical centring,
 * mutating the params it is given.
 */
package com.torravel.health.wristband.view.activity

import android.widget.RelativeLayout
import kotlin.jvm.internal.Lambda
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.dip

internal class EndMargin20CenterVerticalParamsCopy3(private val layout: _RelativeLayout) : Lambda<Unit>(1), (RelativeLayout.LayoutParams) -> Unit {
    override fun invoke(pa1: RelativeLayout.LayoutParams) {
        applyLayoutParams(pa1)
    }

   fun applyLayoutParams(param: RelativeLayout.LayoutParams) {
        // apply changes the passed params in place; nothing is returned, and the caller keeps
        // using the same object.
        param.apply {
            addRule(RelativeLayout.ALIGN_PARENT_END)
            marginEnd = layout.context.dip(20)
            addRule(RelativeLayout.CENTER_VERTICAL)
        }
    }
}
