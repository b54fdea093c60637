/*
 * Sets a LinearLayout child's top and bottom margins to 15dp, using the container's context to
 * convert dp to pixels.
 */
package com.torravel.health.measure.view.activity

import org.jetbrains.anko.verticalMargin
import org.jetbrains.anko.dip
import android.widget.LinearLayout
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko._FrameLayout

internal class LinearMarginsTop15Activity(
    private val container: _LinearLayout,
    private val parent: _FrameLayout,
    private val activity:FamilyMeasureActivity
) : (LinearLayout.LayoutParams) -> Unit {
    override fun invoke(p: LinearLayout.LayoutParams) {
        p.topMargin = container.context.dip(15)
        // verticalMargin writes topMargin again with the same value, so the top and bottom margins
        // end up equal.
        p.verticalMargin = container.context.dip(15)
    }
}
