/*
 * Places a view in a RelativeLayout to the right of the converter's avatarIv, with their top edges
 * lined up, then pushes it slightly right and down.
 */
package com.torravel.health.airhealth.view.holder

import android.content.Context
import android.widget.RelativeLayout
import android.widget.RelativeLayout.ALIGN_TOP
import android.widget.RelativeLayout.RIGHT_OF
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.dip

internal class AvatarIvLayoutParams(private val relativeLayout: _RelativeLayout, private val converter: TopicHolderConverter, private val context: Context) : (RelativeLayout.LayoutParams) -> Unit { override fun invoke(p: RelativeLayout.LayoutParams) {
    p.addRule(ALIGN_TOP, converter.avatarIv.id)
    p.addRule(RIGHT_OF, converter.avatarIv.id)
    // dip scales by screen density, so 10 dp becomes 20 px at density 2.0 and 5 dp becomes 10 px.
    p.marginStart = relativeLayout.context.dip(10)
    p.topMargin = relativeLayout.context.dip(5)
} }
