/*
 * Centers a LinearLayout child on its parent's cross axis through layout gravity, with 20dp of
 * space above and 10dp below, converted to pixels through the receiver's context.
 */
package com.torravel.foreign.wristband.activity

import android.view.Gravity
import android.widget.LinearLayout
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.dip
import kotlin.jvm.internal.Lambda

internal class SetSedentaryActivity_initView_1_4_3_4(private val `$receiver`: _LinearLayout) : Lambda<Unit>(1), (LinearLayout.LayoutParams) -> Unit {
    override fun invoke(it: LinearLayout.LayoutParams) {
        it.topMargin = `$receiver`.context.dip(20)
        it.gravity = Gravity.CENTER
        it.bottomMargin = `$receiver`.context.dip(10)
    }
}
