/*
 * Styling helpers for images, colors, cell height, text, buttons and tag labels. The text presets
 * all go through setTextStyle, which forces the color to be opaque. Button and tag backgrounds are
 * built as drawables and set on the view directly.
 */
package com.torravel.health.di

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.torravel.health.base.drawable.TagBackgroundDrawable
import com.torravel.health.other.image.ImageLoader
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.dip
import org.jetbrains.anko.textColor
import org.jetbrains.anko.verticalPadding

fun loadBitmap(context: Context, width: Int, height: Int): Bitmap {
    // The !! makes a null result from ImageLoader throw here rather than reach setImageBitmap.
    return ImageLoader.load(context, height, width)!!
}

fun ImageView.setBitmapImage(width: Int, height: Int) {
    setImageBitmap(loadBitmap(context, width, height))
}

/**
 * 本APP中包含的主要颜色资源
 */
fun getColorLight(context: Context): Int = 0xfff4f4f4.toInt()

/**
 * Each color getter returns a fixed opaque ARGB constant, and the context argument does not change
 * the result.
 */
fun getColorDark(context: Context): Int = 0xff333333.toInt()

fun getColorMid(context: Context): Int = 0xff999999.toInt()

fun getColorPale(context: Context): Int = 0xffe6e6e6.toInt()



fun getColorGray(context: Context): Int = 0xff666666.toInt()

fun getColorAccent(context: Context): Int = 0xffc5c5c5.toInt()

fun getColorDarkAlt(context: Context): Int = 0xff333333.toInt()

fun getColorMidAlt(context: Context): Int = 0xff999999.toInt()

fun getColorPaleAlt(context: Context): Int = 0xffe6e6e6.toInt()

/**
 * 高度常数
 */
fun getCellHeight(context: Context) = context.dip(42)

/**
 * The cell height is 42dp converted with this view's context, so the pixel value depends on screen
 * density.
 */
fun View.getCellHeightOf() = getCellHeight(context)


/**
 * TextView样式设置
 */
fun TextView.setTextStyle(textSize: Float, argbColor: Int) {
    this.textSize = textSize
    // The alpha byte is OR-ed in, so presets can pass plain RGB; for example, 0x333333 becomes
    // 0xff333333.
    textColor = argbColor or 0xff000000.toInt()
}

fun TextView.setTitleTextStyle() {
    setTextStyle(16f, 0x333333)
}

fun TextView.setBodyTextStyle() {
    setTextStyle(15f, 0x333333)
}

fun TextView.setSubTextStyle() {
    setTextStyle(15f, 0x999999)
}

fun TextView.setCaptionTextStyle() {
    setTextStyle(13f, 0x999999)
}

fun TextView.setSmallTextStyle() {
    setTextStyle(12f, 0x999999)
}

fun TextView.setHintTextStyle() {
    setTextStyle(15f, 0x666666)
}

fun Button.setRoundedButtonStyle(
        fillColor: Int = Color.WHITE,
        labelColor: Int = 0xff0fbfef.toInt(),
        labelSize: Float = 16f,
        borderColor: Int = Color.TRANSPARENT,
        radius: Int = context.dip(20f)
) {
    gravity = Gravity.CENTER
    textColor = labelColor
    textSize = labelSize

    val bg = GradientDrawable()
    // The border is 1dp wide; with the default transparent borderColor it is invisible but still
    // drawn around the rounded fill.
    bg.setStroke(context.dip(1), borderColor)
    bg.cornerRadius = radius.toFloat()
    bg.setColor(fillColor)
    background = bg
}

/**
 * 标签背景
 */
fun TextView.setTagStyle(tagColor: Int, height: Int) {
    // A height of 0 falls back to the cell height; for example, at density 2 that is dip(42)=84px,
    // giving 42px vertical padding and an 84px minimum height.
    val radius = if (height == 0) getCellHeightOf() else height
    gravity = Gravity.CENTER
    verticalPadding = radius/2
    backgroundDrawable = TagBackgroundDrawable(tagColor)
    minHeight = radius
}
