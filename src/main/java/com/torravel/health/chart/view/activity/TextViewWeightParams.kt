/*
 * Gives a linear-layout child weight 1, so it shares spare space with its siblings.
 */
package com.torravel.health.chart.view.activity

import android.widget.LinearLayout

internal object TextViewWeightParams : (LinearLayout.LayoutParams) -> Unit {
    override fun invoke(p: LinearLayout.LayoutParams) = p.run {
        weight = 1f
    }
}
