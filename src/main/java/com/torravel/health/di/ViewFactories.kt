/*
 * Factories and decorators for common widgets. The lambda factories build a pull-to-refresh frame,
 * label-value rows, circular images and a horizontal linear layout from a context. The ImageView
 * extensions load a URL through ImageLoader, each with its own placeholder. The Button and
 * LinearLayout extensions replace the background or divider drawable; the divider setters also
 * switch on SHOW_DIVIDER_MIDDLE.
 */
package com.torravel.health.di

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import com.torravel.health.base.drawable.SectionBgDrawable
import com.torravel.health.base.drawable.DividerDrawable
import com.torravel.health.base.drawable.SolidDividerDrawable
import com.torravel.health.clubcircle.ui.DividedLabelValueRow
import com.torravel.health.clubcircle.ui.LabelValueRow
import com.torravel.health.other.image.ImageLoader
import com.torravel.health.other.widget.imageview.CircleImageView
import com.torravel.health.other.widget.titlebar.TitleBar
import com.dravanex.health.R
import `in`.srain.cube.views.ptr.PtrClassicFrameLayout
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.dip

private val titleBarFactory: (Context) -> TitleBar = { TitleBar(it) }


//下拉刷新
val ptrFrameFactory: (Context) -> PtrClassicFrameLayout = {
    val ptr = com.torravel.health.extension.AnkoPtrClassicFrameLayout(it)
    ptr.apply {
        // Both durations are in milliseconds: 200 ms to close after release and 1000 ms to close
        // the header after refreshing.
        setDurationToClose(200)
        setDurationToCloseHeader(1000)
        isKeepHeaderWhenRefresh = true
        // With pull-to-refresh off, the refresh starts only when the user releases past the
        // trigger point, not while still pulling.
        isPullToRefresh = false
        setResistance(1.7f)
    }
}

val clubCircleFactory: (Context) -> DividedLabelValueRow = { DividedLabelValueRow(it) }

val clubCircleBoardFactory: (Context)->LabelValueRow = { LabelValueRow(it) }

val circleImageFactory: (Context) -> CircleImageView = { CircleImageView(it) }

/**
 * Each call returns a new layout already set to horizontal, so children are placed side by side by
 * default.
 */
val linearLayoutFactory: (Context) -> _LinearLayout = { _LinearLayout(it).apply { orientation = LinearLayout.HORIZONTAL } }

fun ImageView.loadDefaultImage(url: String?) {
    // The three loaders differ only in the drawable passed as the third argument.
    ImageLoader.load(url, this, R.drawable.image_default)
}

fun ImageView.loadDefaultPicture(url: String?) {
    ImageLoader.load(url, this, R.drawable.default_picture_image)
}

fun ImageView.loadAvatar(url: String?) {
    ImageLoader.load(url, this, R.drawable.avatar_circle)
}

fun Button.setRoundedStrokeBackground(strokeColor: Int = 0xffcccccc.toInt()) {
    val border = GradientDrawable().apply {
        // The corners are 15dp with a white fill and a 1dp stroke in strokeColor, which defaults
        // to light gray.
        cornerRadius = context.dip(15).toFloat()
        setColor(0xffffffff.toInt())
        setStroke(context.dip(1), strokeColor)
    }

    background = border
}

fun Button.setRoundedSolidBackground(fillColor: Int) {
    val border = GradientDrawable().apply {
        cornerRadius = context.dip(15).toFloat()
        setColor(fillColor)
        // The stroke uses the fill color so the edge blends in, while the button keeps the same
        // 1dp border inset as the outlined variant.
        setStroke(context.dip(1), fillColor)
    }

    background = border
}

/**
 * 分割线
 */
fun LinearLayout.setDividers(dividerSize: Int, dividerColor: Int = getColorPale(context), dividerMargin: Int = 0) {
    // In a horizontal layout the divider gets dividerSize as its first dimension argument and
    // MATCH_PARENT as its second; in a vertical layout the order is reversed. The margin is passed
    // in a different argument position in each branch.
    if (orientation == LinearLayout.HORIZONTAL) {
        dividerDrawable = DividerDrawable(dividerSize, ViewGroup.LayoutParams.MATCH_PARENT, dividerColor,
                0, dividerMargin)
    } else {
        dividerDrawable = DividerDrawable(ViewGroup.LayoutParams.MATCH_PARENT, dividerSize, dividerColor,
                dividerMargin)
    }
    // SHOW_DIVIDER_MIDDLE draws dividers only between children, never before the first or after
    // the last.
    showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
}

fun LinearLayout.setBackgroundWithDividers(dividerMargin: Int = 0, dividerSize: Int = context.dip(1), dividerColor: Int = 0xffcccccc.toInt()) {
    // The divider is always built with MATCH_PARENT first and dividerSize second, whatever the
    // layout's orientation.
    background = SectionBgDrawable(context)
    dividerDrawable = DividerDrawable(ViewGroup.LayoutParams.MATCH_PARENT, dividerSize, dividerColor,
            dividerMargin)
    showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
}

//设置为空的分割线（仅设置父View的间距）
fun LinearLayout.setDividerSize(dividerSize: Int) {
    if (orientation == LinearLayout.VERTICAL) {
        // The divider is a SolidDividerDrawable with zero size across the layout's axis, so it
        // only adds dividerSize of spacing between children.
        dividerDrawable = SolidDividerDrawable(0, dividerSize)
    } else {
        dividerDrawable = SolidDividerDrawable(dividerSize, 0)
    }
    showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
}
