/*
 * Centers a LinearLayout child vertically and indents it 20 dp from the start edge.
 */
package com.torravel.health.measure.view.activity

import android.view.Gravity
import android.widget.LinearLayout
import kotlin.jvm.internal.Lambda
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.dip

internal class FamilyMeasureActivityLinearGravityStart(private val linearLayout: _LinearLayout) : Lambda(1), (LinearLayout.LayoutParams) -> Unit {
    override fun invoke(p: LinearLayout.LayoutParams) {
        p.gravity = Gravity.CENTER_VERTICAL
        // marginStart follows layout direction, so in right-to-left locales the 20 dp gap is on
        // the right.
        p.marginStart = linearLayout.context.dip(20)
    }
}
