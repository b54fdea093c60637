/*
 * Places a child 20 dp from its parent's start edge and centres it vertically by editing its
 * RelativeLayout params.
 */
package com.torravel.health.user.view.activity

import android.widget.RelativeLayout
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.dip

internal class InitView1672(private val relativeLayout: _RelativeLayout) : Function1<RelativeLayout.LayoutParams, Unit> {
    override fun invoke(params: RelativeLayout.LayoutParams) {
        // dip scales by screen density, so at density 3.0 this margin is 60 px.
        params.marginStart = relativeLayout.context.dip(20)
        params.addRule(RelativeLayout.CENTER_VERTICAL)
    }
}
