/*
 * RelativeLayout params lambda that centres the child vertically and indents it 10 dp from the
 * start edge; no horizontal alignment rule is added.
 */
package com.torravel.health.measure.view.activity

import android.widget.RelativeLayout
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.dip

class CenterVerticalStartMargin10(val relativeLayout: _RelativeLayout) : (RelativeLayout.LayoutParams) -> Unit {
    override fun invoke(params: RelativeLayout.LayoutParams) {
        params.addRule(RelativeLayout.CENTER_VERTICAL)
        params.marginStart = relativeLayout.context.dip(10)
    }
}
