/*
 * Layout-params callback that sets both the top and start margins to 20dp, each scaled by dip, for
 * example 60px at density 3.
 */
package com.torravel.health.user.view.activity

import android.widget.LinearLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko._LinearLayout

class LinearTopStartMarginParams5(private val verticalLayout:_LinearLayout):(LinearLayout.LayoutParams) -> Unit {
    override fun invoke(params: LinearLayout.LayoutParams) { params.topMargin=verticalLayout.context.dip(20);params.marginStart = verticalLayout.context.dip(20)}
}
