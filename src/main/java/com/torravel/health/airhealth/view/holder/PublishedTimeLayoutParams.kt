/*
 * Places a view in a RelativeLayout just to the right of the converter's publishedTime view, with
 * their tops aligned, leaving a 3 dp gap.
 */
package com.torravel.health.airhealth.view.holder

import android.content.Context
import android.widget.RelativeLayout
import android.widget.RelativeLayout.ALIGN_TOP
import android.widget.RelativeLayout.RIGHT_OF
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.dip

internal class PublishedTimeLayoutParams(private val relativeLayout: _RelativeLayout, private val converter: TopicHolderConverter, private val context: Context) : (RelativeLayout.LayoutParams) -> Unit { override fun invoke(p: RelativeLayout.LayoutParams) {
    p.addRule(ALIGN_TOP, converter.publishedTime.id)
    p.addRule(RIGHT_OF, converter.publishedTime.id)
    // marginStart follows layout direction, so the gap falls on the side next to publishedTime.
    p.marginStart = relativeLayout.context.dip(3)
} }
