/*
 * Gives a LinearLayout child a 20dp start margin and a 10dp top margin, each converted to pixels
 * through the receiver's context density.
 */
package com.torravel.foreign.wristband.activity

import android.widget.LinearLayout
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.dip
import kotlin.jvm.internal.Lambda

internal class SetSedentaryActivity_initView_1_3(private val `$receiver`: _LinearLayout) : Lambda<Unit>(1), (LinearLayout.LayoutParams) -> Unit {
    override fun invoke(it: LinearLayout.LayoutParams) {
        it.marginStart = `$receiver`.context.dip(20)
        it.topMargin = `$receiver`.context.dip(10)
    }
}
