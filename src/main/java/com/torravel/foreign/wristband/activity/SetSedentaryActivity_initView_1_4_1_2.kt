/*
 * Vertically centers a child within its RelativeLayout parent; it needs no receiver context, so it
 * is a single shared object.
 */
package com.torravel.foreign.wristband.activity

import android.widget.RelativeLayout
import kotlin.jvm.internal.Lambda

internal object SetSedentaryActivity_initView_1_4_1_2 : Lambda<Unit>(1), (RelativeLayout.LayoutParams) -> Unit {
    override fun invoke(it: RelativeLayout.LayoutParams) {
        it.addRule(RelativeLayout.CENTER_VERTICAL)
    }
}
