/*
 * Sets vertical centering and weight 1 on a LinearLayout child, so spare room goes to weighted
 * children in proportion to their weights.
 */
package com.torravel.foreign.wristband.activity

import android.view.Gravity
import android.widget.LinearLayout
import kotlin.jvm.internal.Lambda

internal object SetSedentaryActivity_initView_1_4_3_11_6 : Lambda<Unit>(1), (LinearLayout.LayoutParams) -> Unit {
    override fun invoke(it: LinearLayout.LayoutParams) {
        it.gravity = Gravity.CENTER_VERTICAL
        it.weight = 1f
    }
}
