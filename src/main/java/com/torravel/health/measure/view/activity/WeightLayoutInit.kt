/*
 * LinearLayout child params with weight 1, and the captured linear layout is also set to
 * horizontal.
 */
package com.torravel.health.measure.view.activity

import android.widget.LinearLayout
import org.jetbrains.anko._LinearLayout

internal class WeightLayoutInit(internal val linearLayout: _LinearLayout) : (LinearLayout.LayoutParams) -> Unit {

    override fun invoke(params: LinearLayout.LayoutParams) {
        linearLayout.orientation = LinearLayout.HORIZONTAL
        // Weight shares leftover space along the parent's orientation, so two siblings each with
        // weight 1 split it equally.
        params.weight = 1f
    }
}
