/*
 * RelativeLayout params initializer that centres the child vertically and sets a 10 dp start
 * margin in pixels from the container's context.
 */
package com.torravel.health.measure.view.activity

import android.widget.RelativeLayout
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.dip

class DressTvCenterVerticalMargin10(val relativeLayout: _RelativeLayout):(RelativeLayout.LayoutParams)->Unit{
    override fun invoke(params: RelativeLayout.LayoutParams) {
        params.addRule(RelativeLayout.CENTER_VERTICAL)
        params.marginStart=relativeLayout.context.dip(10)
    }

}
