/*
 * Insets a LinearLayout child by 20dp on both start and end; because these are relative margins,
 * they swap sides under right-to-left layout direction.
 */
package com.torravel.foreign.wristband.activity

import android.widget.LinearLayout
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.dip
import kotlin.jvm.internal.Lambda

internal class SetSedentaryActivity_initView_1_4_3_6(private val `$receiver`: _LinearLayout) : Lambda<Unit>(1), (LinearLayout.LayoutParams) -> Unit {
    override fun invoke(it: LinearLayout.LayoutParams) {
        it.marginStart = `$receiver`.context.dip(20)
        it.marginEnd = `$receiver`.context.dip(20)
    }
}
