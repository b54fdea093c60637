/*
 * Fills the bounds with a pill shape in one colour.
 */
package com.torravel.health.base.drawable

import android.graphics.RectF

/**
 * 绘制圆角背景
 */
class RoundBgDrawable(val color:Int) : BackgroundDrawable({paint, canvas, width, height ->
    paint.color = color
    val rf = RectF(0f, 0f, width.toFloat(), height.toFloat())
    /**
     * A radius of half the height makes the ends fully round: height 40 gives radius 20.
     */
    canvas.drawRoundRect(rf, height / 2f, height / 2f, paint)
})
