/*
 * Paints a white background over its bounds, then a 1dp line in a divider colour along the top,
 * the bottom, or both, as drawTop and drawBottom select. One paint is shared, and each draw sets
 * its colour to white first and then to the line colour.
 */
package com.torravel.health.base.drawable

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable

import com.torravel.health.extension.getDividerColor

import org.jetbrains.anko.dip

class SectionBgDrawable(val context: Context, val color: Int = getDividerColor(context),
                        val drawTop: Boolean = true, val drawBottom: Boolean = true) : Drawable() {

    val paint: Paint

    init {
        paint = Paint().apply {
            style = Paint.Style.FILL
            strokeWidth = context.dip(0.5f).toFloat()
        }

        // Bounds are still empty at construction, so this gives a zero-width rect 1dp tall at the
        // origin until a view sets real bounds.
        setBounds(Rect(bounds.left, bounds.top, bounds.right, bounds.top + context.dip(1)))
    }

    override fun draw(canvas: Canvas) {
        paint.color = Color.WHITE
        val width = bounds.width()
        val height = bounds.height()
        // Draws from 0,0 using only width and height, so bounds.left and bounds.top are not
        // applied.
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
        paint.color = color
        if (drawTop) canvas.drawRect(0f, 0f, width.toFloat(), context.dip(1).toFloat(), paint)
        // The bottom line covers the last 1dp: with height 48px and dip(1) = 3px it fills 45..48.
        if (drawBottom) canvas.drawRect(0f, (height - context.dip(1)).toFloat(), width.toFloat(), height.toFloat(), paint)
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    override fun getOpacity(): Int {
        return 0
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }
}
