/*
 * Places a RelativeLayout child directly beneath the given image view, centred horizontally, with
 * a 10 dp top margin and a 20 dp bottom margin; invoke simply forwards the params to
 * applyLayoutParams.
 */
package com.torravel.health.wristband.view.activity

import android.widget.ImageView
import android.widget.RelativeLayout
import kotlin.jvm.internal.Lambda
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.dip

internal class BelowViewCenterHorizontalParams(private val layout: _RelativeLayout, private val imageView: ImageView) : Lambda<Unit>(1), (RelativeLayout.LayoutParams) -> Unit {
    override fun invoke(pa1: RelativeLayout.LayoutParams) {
        applyLayoutParams(pa1)
    }

    fun applyLayoutParams(param: RelativeLayout.LayoutParams) {
        param.apply {

            // The image view's id is read at this moment, so it must already be set when these
            // params are applied.
            addRule(RelativeLayout.BELOW, imageView.id)
            addRule(RelativeLayout.CENTER_HORIZONTAL)
            topMargin = layout.context.dip(10)

            bottomMargin = layout.context.dip(20)
        }
    }
}
