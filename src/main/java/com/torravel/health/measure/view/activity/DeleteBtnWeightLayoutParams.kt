/*
 * Sets a LinearLayout child's weight to 1, so it takes a proportional share of spare space.
 */
package com.torravel.health.measure.view.activity

import android.widget.LinearLayout

object DeleteBtnWeightLayoutParams: (LinearLayout.LayoutParams) -> Unit{
    override fun invoke(params: LinearLayout.LayoutParams) {
        params.weight = 1f
    }
}
