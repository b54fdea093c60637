/*
 * Pushes a FrameLayout child down with a 50 dp top margin.
 */
package com.torravel.health.measure.view.activity

import android.widget.FrameLayout
import kotlin.jvm.internal.Lambda
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.dip

internal class FamilyMeasureActivityFrameLayoutTopMargin(private val frameLayout: _FrameLayout) : Lambda(1), (FrameLayout.LayoutParams) -> Unit {
    override fun invoke(p: FrameLayout.LayoutParams) {
        // dip converts 50 dp to pixels with the frame layout's display density, e.g. 100 px at
        // density 2.0.
        p.topMargin = frameLayout.context.dip(50)
    }
}
