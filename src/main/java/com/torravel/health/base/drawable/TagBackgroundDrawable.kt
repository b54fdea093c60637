/*
 * Fills its bounds with one colour as a rounded rectangle whose corner radius is half its height,
 * so the short ends are semicircles. Alpha and colour filter go straight to the paint.
 */
package com.torravel.health.base.drawable

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable

/**
 * A tag's background: its bounds filled in the colour, with fully rounded ends.
 */
class TagBackgroundDrawable(val color: Int) : Drawable() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = this@TagBackgroundDrawable.color
    }

    override fun draw(canvas: Canvas) {
        val rect = RectF(bounds)
        // E.g. bounds of 80 by 24 give a radius of 12.
        val radius = rect.height() / 2
        canvas.drawRoundRect(rect, radius, radius, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
