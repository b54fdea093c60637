/*
 * Centers a LinearLayout child vertically with weight 1; extra space in the parent is divided
 * among weighted children by their weights.
 */
package com.torravel.foreign.wristband.activity

import android.view.Gravity
import android.widget.LinearLayout
import kotlin.jvm.internal.Lambda

internal object SetSedentaryActivity_initView_1_4_3_11_2 : Lambda<Unit>(1), (LinearLayout.LayoutParams) -> Unit {
    override fun invoke(it: LinearLayout.LayoutParams) {
        it.gravity = Gravity.CENTER_VERTICAL
        it.weight = 1f
    }
}
