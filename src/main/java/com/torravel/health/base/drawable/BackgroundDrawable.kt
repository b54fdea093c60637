/*
 * Hands all drawing to the given lambda, passing one shared anti-aliased paint, the canvas and the
 * bounds' width and height; alpha and colour filter changes go to that paint.
 */
package com.torravel.health.base.drawable

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.drawable.Drawable

open class BackgroundDrawable(val action: (Paint, Canvas, Int, Int) -> Unit) : Drawable() {

    val paint: Paint

    init {
        paint = Paint()
        paint.isAntiAlias = true
    }

    override fun draw(canvas: Canvas) {
        // Only width and height are passed, so the lambda draws from 0,0 and never sees
        // bounds.left or bounds.top.
        action.invoke(paint, canvas, bounds.width(), bounds.height())
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    override fun getOpacity(): Int {
        return 0
    }
}
