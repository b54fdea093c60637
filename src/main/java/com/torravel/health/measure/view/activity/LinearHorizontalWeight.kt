/*
 * Gives a child weight 1 and also switches the owning LinearLayout to horizontal orientation.
 */
package com.torravel.health.measure.view.activity

import android.widget.LinearLayout
import org.jetbrains.anko._LinearLayout

internal class LinearHorizontalWeight(private val layout: _LinearLayout) : (LinearLayout.LayoutParams) -> Unit {
    override fun invoke(p: LinearLayout.LayoutParams) {
        layout.orientation=LinearLayout.HORIZONTAL
        p.weight=1f
    }
}
