/*
 * Pins a view to the bottom edge of its RelativeLayout parent, lifted 10 dp above it.
 */
package com.torravel.health.user.view.activity

import android.widget.RelativeLayout
import kotlin.jvm.internal.Lambda
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.dip

internal class BottomParams(private val layout: _RelativeLayout
) : Lambda<Unit>(1), (RelativeLayout.LayoutParams) -> Unit {
    override fun invoke(params: RelativeLayout.LayoutParams) {
        // dip turns 10 dp into pixels by screen density, e.g. 20 px at density 2.0.
        params.bottomMargin = layout.context.dip(10)
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
    }
}
