/*
 * Layout-params callback that sets a 20dp start margin, which dip scales by screen density, for
 * example 60px at density 3.
 */
package com.torravel.health.user.view.activity

import android.widget.LinearLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko._LinearLayout

class LinearStartMarginParams26(private val verticalLayout:_LinearLayout):(LinearLayout.LayoutParams)->Unit {
    override fun invoke(params: LinearLayout.LayoutParams) { params.marginStart = verticalLayout.context.dip(20)}
}
