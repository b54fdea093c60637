/*
 * Adds a 20dp start margin to a LinearLayout child, with the receiver's context supplying the
 * density used to turn dp into pixels.
 */
package com.torravel.foreign.wristband.activity

import android.widget.LinearLayout
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.dip
import kotlin.jvm.internal.Lambda

internal class SetSedentaryActivity_initView_1_4_3_2(private val `$receiver`: _LinearLayout) : Lambda<Unit>(1), (LinearLayout.LayoutParams) -> Unit {
    override fun invoke(it: LinearLayout.LayoutParams) {
        it.marginStart = `$receiver`.context.dip(20)
    }
}
