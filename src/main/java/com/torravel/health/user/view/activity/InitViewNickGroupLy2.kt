/*
 * Places a child of a relative layout below the given infoRly view, leaving a 15 dp gap between
 * them.
 */
package com.torravel.health.user.view.activity

import android.widget.RelativeLayout
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.dip

internal class InitViewNickGroupLy2(private val thisRelativeLayout: _RelativeLayout, private val infoRly: RelativeLayout) : Lambda<Unit>(1), Function1<RelativeLayout.LayoutParams, Unit> {
    override fun invoke(params: RelativeLayout.LayoutParams) {
        
    // infoRly.id is read when this runs, so that view needs its id beforehand and must share this
    // relative layout for BELOW to resolve.
    params.addRule(RelativeLayout.BELOW, infoRly.id)
        params.topMargin = thisRelativeLayout.context.dip(15)
    }
}
