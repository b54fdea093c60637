/*
 * Stacks a child of a relative layout directly under the given title bar, with a 15 dp gap between
 * the two.
 */
package com.torravel.health.user.view.activity

import android.widget.RelativeLayout
import com.torravel.health.other.widget.titlebar.TitleBar
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.dip

internal class InitViewInfoRly2(private val thisRelativeLayout: _RelativeLayout, private val title: TitleBar) : Lambda<Unit>(1), Function1<RelativeLayout.LayoutParams, Unit> {
    override fun invoke(params: RelativeLayout.LayoutParams) {
        
    // title.id is read when this runs, so the title bar needs its id before these params are
    // built, and it must be a sibling in the same relative layout for BELOW to find it.
    params.addRule(RelativeLayout.BELOW, title.id)
        params.topMargin = thisRelativeLayout.context.dip(15)
    }
}
