/*
 * Gives a LinearLayout child a 20dp start margin; the receiver's context converts dp to pixels, so
 * at density 3 this becomes 60px.
 */
package com.torravel.foreign.wristband.activity

import android.widget.LinearLayout
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.dip
import kotlin.jvm.internal.Lambda

internal class SetSedentaryActivity_initView_1_4_2(private val `$receiver`: _LinearLayout) : Lambda<Unit>(1), (LinearLayout.LayoutParams) -> Unit {
    override fun invoke(it: LinearLayout.LayoutParams) {
        it.marginStart = `$receiver`.context.dip(20)
    }
}
