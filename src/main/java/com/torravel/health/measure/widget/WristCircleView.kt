/*
 * Draws a dashed step-progress ring with centered text. Callers push the step count, goal and
 * theme color through the setters, each of which stores the value and requests a redraw. onDraw
 * then paints a translucent full ring, the title, the goal line and the large current count, and
 * last a theme-colored arc whose sweep is the share of the goal reached.
 */
package com.torravel.health.measure.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.RectF
import android.view.View
import com.torravel.health.other.util.DensityUtil
import org.jetbrains.anko.dip

/**
 * 运动计步
 */
class WristCircleView(context: Context) : View(context) {

    private var curStep = 0
    private var goalStep = 0
    private var themeColor = 0

    /**
     * This paint is reused for both the background ring and the progress arc, and onDraw rewrites
     * its color before each use. The finer dash set for the progress arc stays on the paint, so
     * after the first frame the background ring is drawn with that dash too.
     */
    private val arcPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        pathEffect = DashPathEffect(floatArrayOf(dip(2f).toFloat(),
            dip(2.4f).toFloat(), dip(2f).toFloat(), dip(2.4f).toFloat()), 0.0f)
        strokeWidth = dip(8).toFloat()
    }

    fun setCurStep(step: Int) {
        this.curStep = step
        invalidate()
    }

    fun setGoalStep(goal: Int) {
        this.goalStep = goal
        invalidate()
    }

    fun setThemeColor(color: Int) {
        this.themeColor = color
        invalidate()
    }


    override fun onDraw(canvas: Canvas) {

        arcPaint.color = 0x77ffffff
        //圆半径
        val radius = DensityUtil.dpToPx(80f).toFloat()
        // 圆心x
        val jcx = (width/2).toFloat()
        // 圆心y
        val jcy = DensityUtil.dpToPx(85f).toFloat()


        // 定义的圆弧的形状和大小的界限
        val oval = RectF(jcx - radius, jcy - radius, jcx + radius,
            jcy + radius)
        // The full 360-degree ring starts at 12 o'clock, with radius 80dp around the point (half
        // the width, 85dp).
        canvas.drawArc(oval, -90f, 360f, false, arcPaint)

        //绘制中间文字
        val textPaint = Paint().apply {
            isAntiAlias = true
            textAlign = Paint.Align.CENTER
            color = 0xFFFFFFFF.toInt()
            textSize = DensityUtil.spToPx(16f).toFloat()
        }

        val stepNumPaint = Paint().apply {
            isAntiAlias = true
            textAlign = Paint.Align.CENTER
            color = 0xFFFFFFFF.toInt()
            textSize = DensityUtil.spToPx(15f).toFloat()
        }

        //计步标题
        val h  =  DensityUtil.dpToPx(40f)
        canvas.drawText("运动计步", jcx, jcy-h, textPaint)

        //计步目标
        stepNumPaint.textSize = DensityUtil.spToPx(15f).toFloat()
        canvas.drawText("目标${goalStep}步", jcx, jcy+h, stepNumPaint)

        val numPaint = Paint().apply {
            isAntiAlias = true
            textAlign = Paint.Align.CENTER
            color = Color.WHITE
            textSize = DensityUtil.spToPx(38f).toFloat()
        }
        //当前步数
        val fontMetrics = numPaint.fontMetrics
        val distance = (fontMetrics.bottom)
        // With center alignment, moving the baseline down by fontMetrics.bottom places the large
        // number near the center, between the title 40dp above it and the goal 40dp below it.
        canvas.drawText(curStep.toString(), jcx, jcy+distance, numPaint)
        //设置圆弧颜色
        arcPaint.color = 0xFF000000.toInt() or themeColor

        //目标值和当前做一个比例
        val sweepAngle = if (curStep > goalStep) 360.0f else curStep * 1.0f / goalStep * 360
        // 设置圆弧的虚线效果
        val mEffect = DashPathEffect(floatArrayOf(dip(1.5f).toFloat(),
            dip(2.5f).toFloat(), dip(1.5f).toFloat(), dip(2.5f).toFloat()), 0.0f)
        arcPaint.pathEffect = mEffect
        // 设置paint的粗细程度
        arcPaint.strokeWidth = dip(8).toFloat()
        canvas.drawArc(oval, -90f, sweepAngle, false, arcPaint)
    }


}
