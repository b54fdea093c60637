/*
 * Draws a solid divider rectangle inside its bounds, inset by a left padding and by a vertical
 * padding at top and bottom, and reports the given width and height as its intrinsic size.
 */
package com.torravel.health.base.drawable

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.drawable.Drawable

/**
 * The default -1 for width and height is returned as the intrinsic size, which Drawable treats as
 * having no intrinsic size.
 */
class RowDividerDrawable(val width: Int = -1, val height: Int = -1, val color: Int = 0,
                      val leftPadding:Int=0, val verticalPadding:Int=0) : Drawable() {

    val paint: Paint = Paint().apply {
        style = Paint.Style.FILL
        color = this@RowDividerDrawable.color
    }

    override fun draw(canvas: Canvas) {
        // The right edge is not inset: bounds 0..100 by 0..10 with leftPadding 16 and
        // verticalPadding 2 fill 16..100 by 2..8.
        canvas.drawRect((bounds.left + leftPadding).toFloat(), (bounds.top + verticalPadding).toFloat(), bounds.right.toFloat(), (bounds.bottom - verticalPadding).toFloat(), paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    override fun getIntrinsicHeight(): Int {
        return height
    }

    override fun getIntrinsicWidth(): Int {
        return width
    }

    override fun getOpacity(): Int {
        return 0
    }
}
