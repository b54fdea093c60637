/*
 * Gives a LinearLayout child a weight of 1, so it shares the leftover space.
 */
package com.torravel.health.airhealth.view.holder

import android.widget.LinearLayout

internal object WeightOneParams : (LinearLayout.LayoutParams) -> Unit { override fun invoke(p: LinearLayout.LayoutParams) {
    p.weight = 1f
} }
