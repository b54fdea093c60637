/*
 * Centers a LinearLayout child vertically with an 8 dp start margin, a tighter version of the 20
 * dp variant.
 */
package com.torravel.health.measure.view.activity

import android.view.Gravity
import android.widget.LinearLayout
import kotlin.jvm.internal.Lambda
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.dip

internal class FamilyMeasureActivityLinearSmallStart(private val linearLayout: _LinearLayout) : Lambda(1), (LinearLayout.LayoutParams) -> Unit {
    override fun invoke(p: LinearLayout.LayoutParams) {
        p.gravity = Gravity.CENTER_VERTICAL
        // 8 dp becomes 24 px at density 3.0, and the start side flips in right-to-left layouts.
        p.marginStart = linearLayout.context.dip(8)
    }
}
