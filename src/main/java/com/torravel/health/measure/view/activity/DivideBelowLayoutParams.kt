/*
 * Places a RelativeLayout child below the given divider image, with 15dp margins on the left,
 * right and top.
 */
package com.torravel.health.measure.view.activity

import android.widget.ImageView
import android.widget.RelativeLayout
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalMargin

class DivideBelowLayoutParams(private val layout: _RelativeLayout, private val divide: ImageView): (RelativeLayout.LayoutParams) -> Unit {
    override fun invoke(params: RelativeLayout.LayoutParams) {
        params.horizontalMargin = layout.context.dip(15)
        params.topMargin = layout.context.dip(15)
        // The BELOW rule resolves the anchor by id, so divide must have an id unique within the
        // parent when layout runs.
        params.addRule(RelativeLayout.BELOW, divide.id)
    }
}
