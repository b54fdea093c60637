/*
 * Surrounds a LinearLayout child with 20dp top and bottom margins and 15dp start and end margins;
 * at density 2 that is 40px vertically and 30px horizontally.
 */
package com.torravel.foreign.wristband.activity

import android.widget.LinearLayout
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.dip
import kotlin.jvm.internal.Lambda

internal class SetSedentaryActivity_initView_1_4_3_12(private val `$receiver`: _LinearLayout) : Lambda<Unit>(1), (LinearLayout.LayoutParams) -> Unit {
    override fun invoke(it: LinearLayout.LayoutParams) {
        it.topMargin = `$receiver`.context.dip(20)
        it.bottomMargin = `$receiver`.context.dip(20)
        it.marginStart = `$receiver`.context.dip(15)
        it.marginEnd = `$receiver`.context.dip(15)
    }
}
