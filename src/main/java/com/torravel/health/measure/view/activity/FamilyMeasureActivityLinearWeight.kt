/*
 * Sets a weight of 1 on the given layout params and makes the captured linearLayout horizontal.
 */
package com.torravel.health.measure.view.activity

import android.widget.LinearLayout
import kotlin.jvm.internal.Lambda
import org.jetbrains.anko._LinearLayout

internal class FamilyMeasureActivityLinearWeight(private val linearLayout: _LinearLayout) : Lambda(1), (LinearLayout.LayoutParams) -> Unit {
    override fun invoke(p: LinearLayout.LayoutParams) {
        linearLayout.orientation = LinearLayout.HORIZONTAL
        // Weight splits leftover space in proportion to sibling weights: beside one other weight-1
        // child, each takes half.
        p.weight = 1.0f
    }
}
