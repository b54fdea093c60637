/*
 * Pins a RelativeLayout child to the vertical center and to the parent's end edge, then insets it
 * 20dp from that end, for example 40px at density 2.
 */
package com.torravel.foreign.wristband.activity

import android.widget.RelativeLayout
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.dip
import kotlin.jvm.internal.Lambda

internal class SetSedentaryActivity_initView_1_4_1_4(private val `$receiver`: _RelativeLayout) : Lambda<Unit>(1), (RelativeLayout.LayoutParams) -> Unit {
    override fun invoke(it: RelativeLayout.LayoutParams) {
        it.addRule(RelativeLayout.CENTER_VERTICAL)
        it.addRule(RelativeLayout.ALIGN_PARENT_END)
        it.marginEnd = `$receiver`.context.dip(20)
    }
}
