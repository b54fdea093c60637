/*
 * Aligns a RelativeLayout child's end edge with its parent's end edge, which is the right side in
 * left-to-right layouts.
 */
package com.torravel.foreign.wristband.activity

import android.widget.RelativeLayout
import kotlin.jvm.internal.Lambda

internal object SetSedentaryActivity_initView_1_4_3_7_3 : Lambda<Unit>(1), (RelativeLayout.LayoutParams) -> Unit {
    override fun invoke(it: RelativeLayout.LayoutParams) {
        it.addRule(RelativeLayout.ALIGN_PARENT_END)
    }
}
