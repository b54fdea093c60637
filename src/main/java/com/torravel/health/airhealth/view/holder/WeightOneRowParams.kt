/*
 * Sets a LinearLayout child's weight to 1 so it takes a share of the row's leftover space.
 */
package com.torravel.health.airhealth.view.holder

import android.widget.LinearLayout

internal object WeightOneRowParams : (LinearLayout.LayoutParams) -> Unit {
    override fun invoke(p: LinearLayout.LayoutParams) {
        p.weight = 1f
    }
}
