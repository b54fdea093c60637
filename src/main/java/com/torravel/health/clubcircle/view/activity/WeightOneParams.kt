/*
 * Sets a LinearLayout weight of 1 so the view shares leftover space.
 */
package com.torravel.health.clubcircle.view.activity

import android.widget.LinearLayout

internal object WeightOneParams : (LinearLayout.LayoutParams) -> Unit {

    override fun invoke(params: LinearLayout.LayoutParams) {

        params.apply { weight = 1f }
    }
}
