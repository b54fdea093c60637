/*
 * Acts as a LinearLayout params initializer. It centres the child vertically and sets a 20 dp
 * start margin, converted to pixels through the container's context.
 */
package com.torravel.health.measure.view.activity

import android.view.Gravity
import android.widget.LinearLayout
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.dip

class CenterGravityStartMargin20(val linearLayout: _LinearLayout):(LinearLayout.LayoutParams)->Unit{
    override fun invoke(params: LinearLayout.LayoutParams) {
        params.gravity=Gravity.CENTER_VERTICAL
        params.marginStart=linearLayout.context.dip(20)
    }

}
