/*
 * Layout-params callback that sets a 10dp top margin, which dip scales by screen density, for
 * example 20px at density 2.
 */
package com.torravel.health.user.view.activity

import android.widget.LinearLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko._LinearLayout

class LinearTopMarginParams10(private val verticalLayout:_LinearLayout):(LinearLayout.LayoutParams) -> Unit {
    override fun invoke(params: LinearLayout.LayoutParams) { params.topMargin=verticalLayout.context.dip(10)}
}
