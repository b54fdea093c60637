/*
 * Lays out a RelativeLayout child horizontally centred beneath the given image, with 10dp above
 * and 20dp below converted to pixels. The image needs its id set before layout resolves, because
 * BELOW finds it by that id.
 */
package com.torravel.health.wristband.view.activity

import android.widget.ImageView
import android.widget.RelativeLayout

import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.dip

internal class BelowImageParams(private val layout: _RelativeLayout, private val image: ImageView) : (RelativeLayout.LayoutParams) -> Unit {
    override fun invoke(params: RelativeLayout.LayoutParams) = with(params) {
        addRule(RelativeLayout.BELOW, image.id)
        addRule(RelativeLayout.CENTER_HORIZONTAL)
        topMargin = layout.context.dip(10)
        bottomMargin = layout.context.dip(20)
        Unit
    }
}
