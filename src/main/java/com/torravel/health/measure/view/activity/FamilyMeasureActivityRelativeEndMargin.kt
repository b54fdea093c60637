/*
 * Pins a RelativeLayout child to its parent's end edge with a 15 dp inset.
 */
package com.torravel.health.measure.view.activity

import android.widget.RelativeLayout
import kotlin.jvm.internal.Lambda
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.dip

internal class FamilyMeasureActivityRelativeEndMargin(private val relativeLayout: _RelativeLayout) : Lambda(1), (RelativeLayout.LayoutParams) -> Unit {
    override fun invoke(p: RelativeLayout.LayoutParams) {
        p.addRule(RelativeLayout.ALIGN_PARENT_END)
        // End follows layout direction, so in right-to-left locales the view sits at the left,
        // still 15 dp in.
        p.marginEnd = relativeLayout.context.dip(15)
    }
}
