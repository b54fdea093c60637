/*
 * Pushes a RelativeLayout child 310 dp down from the top of its parent.
 */
package com.torravel.health.measure.view.activity

import android.widget.RelativeLayout
import kotlin.jvm.internal.Lambda
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.dip

internal class FamilyMeasureActivityRelativeTopMargin(private val relativeLayout: _RelativeLayout) : Lambda(1), (RelativeLayout.LayoutParams) -> Unit {
    override fun invoke(p: RelativeLayout.LayoutParams) {
        // The offset is fixed: at density 2.0 it is 620 px whatever the height of the content
        // above.
        p.topMargin = relativeLayout.context.dip(310)
    }
}
