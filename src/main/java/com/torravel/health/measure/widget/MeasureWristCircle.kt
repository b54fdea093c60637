/*
 * Draws the step-progress ring: a faint dashed full circle, a title, the goal and the current step
 * count stacked inside it, and a theme-coloured dashed arc whose sweep is the share of the goal
 * reached. Each setter stores its value and calls invalidate, so every change leads to a full
 * redraw in onDraw.
 */
package com.torravel.health.measure.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.RectF
import android.view.View
import com.torravel.health.other.ui.UIUtils
import org.jetbrains.anko.dip

//测量表现自定义圆形 class
class MeasureWristCircle(context: Context) :View(context) {
    /**
     * One Paint serves both rings, and onDraw resets its colour and dash pattern on every pass, so
     * the values set here act only as defaults.
     */
    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply{
        isAntiAlias = true
        style = Paint.Style.STROKE
        pathEffect = DashPathEffect(floatArrayOf(context.dip(2f).toFloat(),context.dip(2.4f).toFloat(),context.dip(2f).toFloat(),context.dip(2.4f).toFloat()) ,0f)
        strokeWidth = dip(8).toFloat()
    }

    //目标步数
    private var goalStep = 0
    //当前步数
    private var curStep = 0

    private var themeColor:Int = 0

    fun setCurStep(curStep: Int): Unit {
        this.curStep = curStep
        invalidate()
    }

    fun setGoalStep(goalStep: Int): Unit {
        this.goalStep = goalStep
        invalidate()
    }

    fun setThemeColor(themeColor: Int) :Unit{
        this.themeColor = themeColor
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        //背景圆
        mPaint.color = 0x77ffffff
        mPaint.pathEffect = DashPathEffect(floatArrayOf(context.dip(2f).toFloat(),context.dip(2.4f).toFloat(),context.dip(2f).toFloat(),context.dip(2.4f).toFloat()) ,0f)
        // In the 180dp box that MeasureWrist gives this view, a centre 85dp down with an 80dp
        // radius spans the ring from 5dp to 165dp, and the 8dp stroke adds 4dp on each side.
        val radius = UIUtils.dpToPx(80f).toFloat()
        val cx = (width/2).toFloat()
        val cy = UIUtils.dpToPx(85f).toFloat()
        // The title and the goal text sit 40dp above and below the centre.
        val textPadding = UIUtils.dpToPx(40f).toFloat()
        val  oval = RectF(cx - radius, cy - radius, cx + radius, cy + radius)
        canvas.drawArc(oval, -90f, 360f, false ,mPaint)

        val textPaint = Paint()
        textPaint.isAntiAlias = true
        textPaint.color = 0xffffffff.toInt()
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.textSize = UIUtils.spToPx(16f).toFloat()
        val stepString = "运动计步"
        val goalString = "目标${goalStep}步"
        canvas.drawText(stepString, cx, cy - textPadding, textPaint)
        //画目标步数
        textPaint.textSize = UIUtils.spToPx(15f).toFloat()
        canvas.drawText(goalString, cx, cy + textPadding, textPaint)
        //画当前步数
        textPaint.color = 0xffffffff.toInt()
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.textSize = UIUtils.spToPx(38f).toFloat()
        val metrics = textPaint.fontMetrics
        // Adding the font's bottom metric to cy puts the large count's baseline just below the
        // centre, so its digits sit over the middle of the ring.
        val baseline = cy + metrics.bottom
        canvas.drawText(curStep.toString(),  cx , baseline, textPaint)

        //画百分比
        mPaint.color = 0xff000000.toInt() or themeColor
        // The sweep stops at a full circle once the goal is passed; otherwise 2500 of 10000 steps
        // gives 0.25 × 360 = 90 degrees, drawn clockwise from the top at -90.
        val arcDegree = if(curStep > goalStep){
            360f
        }else{
            curStep.toFloat() / goalStep * 360f
        }
        // mPaint is shared with the background ring, which resets its colour and dash pattern
        // before drawing.
        mPaint.pathEffect = DashPathEffect(floatArrayOf(context.dip(1.5f).toFloat(),context.dip(2.5f).toFloat(),context.dip(1.5f).toFloat(),context.dip(2.5f).toFloat()) ,0f)
        mPaint.strokeWidth = context.dip(8).toFloat()
        canvas.drawArc(RectF(cx - radius, cy - radius, cx + radius, cy + radius), -90f, arcDegree, false ,mPaint)
    }
}
