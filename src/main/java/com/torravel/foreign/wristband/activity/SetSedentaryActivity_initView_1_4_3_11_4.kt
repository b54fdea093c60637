/*
 * Gives a LinearLayout child vertical centering and weight 1, so it grows to take its weighted
 * share of any remaining parent space.
 */
package com.torravel.foreign.wristband.activity

import android.view.Gravity
import android.widget.LinearLayout
import kotlin.jvm.internal.Lambda

internal object SetSedentaryActivity_initView_1_4_3_11_4 : Lambda<Unit>(1), (LinearLayout.LayoutParams) -> Unit {
    override fun invoke(it: LinearLayout.LayoutParams) {
        it.gravity = Gravity.CENTER_VERTICAL
        it.weight = 1f
    }
}
