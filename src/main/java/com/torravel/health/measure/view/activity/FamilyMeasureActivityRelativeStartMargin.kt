/*
 * Offsets a RelativeLayout child 20 dp from the start and 6 dp from the top and adds no alignment
 * rules.
 */
package com.torravel.health.measure.view.activity

import android.widget.RelativeLayout
import kotlin.jvm.internal.Lambda
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.dip

internal class FamilyMeasureActivityRelativeStartMargin(private val relativeLayout: _RelativeLayout) : Lambda(1), (RelativeLayout.LayoutParams) -> Unit {
    override fun invoke(p: RelativeLayout.LayoutParams) {
        p.marginStart = relativeLayout.context.dip(20)
        // With no rules the view sits at the parent's top-start corner, so both margins are
        // measured from there.
        p.topMargin = relativeLayout.context.dip(6)
    }
}
