/*
 * Sets a LinearLayout child's margins to 20dp above and 10dp on both start and end sides, each
 * converted to pixels with the receiver's context.
 */
package com.torravel.foreign.wristband.activity

import android.widget.LinearLayout
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.dip
import kotlin.jvm.internal.Lambda

internal class SetSedentaryActivity_initView_1_4_3_10(private val `$receiver`: _LinearLayout) : Lambda<Unit>(1), (LinearLayout.LayoutParams) -> Unit {
    override fun invoke(it: LinearLayout.LayoutParams) {
        it.topMargin = `$receiver`.context.dip(20)
        it.marginStart = `$receiver`.context.dip(10)
        it.marginEnd = `$receiver`.context.dip(10)
    }
}
