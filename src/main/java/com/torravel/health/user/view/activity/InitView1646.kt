/*
 * Pins a child to its parent's end edge, 20 dp in, and centres it vertically by editing its
 * RelativeLayout params.
 */
package com.torravel.health.user.view.activity

import android.widget.RelativeLayout
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.dip

internal class InitView1646(private val relativeLayout: _RelativeLayout) : Function1<RelativeLayout.LayoutParams, Unit> {
    override fun invoke(params: RelativeLayout.LayoutParams) {
        params.addRule(RelativeLayout.ALIGN_PARENT_END)
        // dip scales by screen density, so at density 2.0 this margin is 40 px.
        params.marginEnd = relativeLayout.context.dip(20)
        params.addRule(RelativeLayout.CENTER_VERTICAL)
    }
}
