/*
 * Sets 1dp start and end margins on a LinearLayout child; dip truncates after scaling by density,
 * so at density 1.5 each margin is 1px.
 */
package com.torravel.foreign.wristband.activity

import android.widget.LinearLayout
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.dip
import kotlin.jvm.internal.Lambda

internal class SetSedentaryActivity_initView_1_4_3_3_3(private val `$receiver`: _LinearLayout) : Lambda<Unit>(1), (LinearLayout.LayoutParams) -> Unit {
    override fun invoke(it: LinearLayout.LayoutParams) {
        it.marginStart = `$receiver`.context.dip(1)
        it.marginEnd = `$receiver`.context.dip(1)
    }
}
