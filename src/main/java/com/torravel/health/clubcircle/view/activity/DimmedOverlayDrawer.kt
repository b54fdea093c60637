/*
 * Paints a translucent black layer over the whole canvas, then a white four-point path whose top
 * edge slopes from 120dp on the left to 180dp on the right.
 */
package com.torravel.health.clubcircle.view.activity

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import org.jetbrains.anko.dip
import org.jetbrains.anko._RelativeLayout

internal class DimmedOverlayDrawer(private val relativeLayout: _RelativeLayout) : (Paint, Canvas, Int, Int) -> Unit {

    override fun invoke(paint: Paint, canvas: Canvas, width: Int, height: Int) {

        // translucent black
        paint.color = 0x4D000000
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
        paint.color = 0xffffffff.toInt()
        // The path runs down the left side to the bottom, across to the right, and back up to
        // 180dp, so the slope comes from the two different top heights.
        val path = Path()
        path.apply {
            moveTo(0f, relativeLayout.context.dip(120).toFloat())
            lineTo(0f, height.toFloat())
            lineTo(width.toFloat(), height.toFloat())
            lineTo(width.toFloat(), relativeLayout.context.dip(180).toFloat())
        }
        canvas.drawPath(path, paint)

    }
}
