/*
 * Applies equal 20dp start and end margins to a LinearLayout child, using the receiver's context
 * to convert dp into pixels for the screen's density.
 */
package com.torravel.foreign.wristband.activity

import android.widget.LinearLayout
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.dip
import kotlin.jvm.internal.Lambda

internal class SetSedentaryActivity_initView_1_4_3_8(private val `$receiver`: _LinearLayout) : Lambda<Unit>(1), (LinearLayout.LayoutParams) -> Unit {
    override fun invoke(it: LinearLayout.LayoutParams) {
        it.marginStart = `$receiver`.context.dip(20)
        it.marginEnd = `$receiver`.context.dip(20)
    }
}
