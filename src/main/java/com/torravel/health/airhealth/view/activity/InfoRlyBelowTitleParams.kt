/*
 * Places a RelativeLayout child below the title bar with a 15 dp top margin. The BELOW rule
 * anchors on title.id, so the title bar needs an id that resolves among the same layout's
 * children.
 */
package com.torravel.health.airhealth.view.activity

import android.widget.RelativeLayout
import com.torravel.health.other.widget.titlebar.TitleBar
import org.jetbrains.anko.dip
import org.jetbrains.anko._RelativeLayout

internal class InfoRlyBelowTitleParams(private val relativeLayout: _RelativeLayout, private val title: TitleBar) : (RelativeLayout.LayoutParams) -> Unit {

    override fun invoke(rlp: RelativeLayout.LayoutParams) {
        rlp.addRule(RelativeLayout.BELOW, title.id)
        rlp.topMargin = relativeLayout.context.dip(15)
    }
}
