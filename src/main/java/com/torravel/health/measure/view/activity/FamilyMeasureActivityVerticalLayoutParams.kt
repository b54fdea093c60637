/*
 * Sets margins of 15 dp left, 285 dp top, 15 dp right and 1 dp bottom on a RelativeLayout child,
 * and makes the captured verticalLayout horizontal.
 */
package com.torravel.health.measure.view.activity

import android.widget.LinearLayout
import android.widget.RelativeLayout
import kotlin.jvm.internal.Lambda
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.dip

internal class FamilyMeasureActivityVerticalLayoutParams(private val relativeLayout: _RelativeLayout, private val verticalLayout: _LinearLayout, private val frameLayout: _FrameLayout, private val activity: FamilyMeasureActivity) : Lambda(1), (RelativeLayout.LayoutParams) -> Unit {
    override fun invoke(p: RelativeLayout.LayoutParams) {
        verticalLayout.orientation = LinearLayout.HORIZONTAL
        // setMargins sets absolute left and right, unlike marginStart, so these sides do not flip
        // in right-to-left layouts; at density 2.0 the values become 30, 570, 30 and 2 px.
        p.setMargins(relativeLayout.context.dip(15), relativeLayout.context.dip(285), relativeLayout.context.dip(15), relativeLayout.context.dip(1))
    }
}
