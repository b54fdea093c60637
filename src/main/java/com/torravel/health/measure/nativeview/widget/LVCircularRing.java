/*
 * Draws a light gray full circle with a 90-degree arc over it whose start angle turns with the
 * animation. Each animation value from 0 to 1 becomes a start angle of 0 to 360 degrees. onDraw
 * paints both shapes inside a square whose side is the view's smaller dimension.
 */
package com.torravel.health.measure.nativeview.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

public class LVCircularRing extends LVBase {
    private Paint barPaint;
    private Paint bgPaint;
    private float diameter = 0;
    private float padding = 0;
    private float sweepAngle = 0;

    RectF arcRect = new RectF();

    public LVCircularRing(Context context) {
        super(context);
    }

    public LVCircularRing(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LVCircularRing(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Taking the smaller side keeps the ring inside a non-square view. The ring sits at the
        // top-left, because its center is (diameter/2, diameter/2).
        if (this.getMeasuredWidth() > this.getMeasuredHeight())
            diameter = this.getMeasuredHeight();
        else
            diameter = this.getMeasuredWidth();

        // With 10 px strokes, a padding of 5 puts the stroke's outer edge exactly at the bounds:
        // for a diameter of 100 the circle radius is 45, and its stroke reaches 50.
        padding = 5;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //前景进度条背景
        canvas.drawCircle(diameter / 2, diameter / 2, diameter / 2 - padding, bgPaint);
        //前景进度条
        arcRect = new RectF(padding, padding, diameter - padding, diameter - padding);

        // sweepAngle is the arc's start angle, measured clockwise from 3 o'clock, and the sweep is
        // fixed at 90. A value of 0.25 draws the quarter from 90 to 180 degrees.
        canvas.drawArc(arcRect, sweepAngle, 90, false, barPaint);
    }

    private void initPaints() {
        barPaint = new Paint();
        barPaint.setAntiAlias(true);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setColor(Color.rgb(0x20, 0xa5, 0x58));
        barPaint.setStrokeWidth(10);

        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setColor(Color.parseColor("#E6E6E6"));
        bgPaint.setStrokeWidth(10);

    }

    public void setViewColor(int color) {
        bgPaint.setColor(color);
        postInvalidate();
    }

    public void setBarColor(int color) {
        barPaint.setColor(color);
        postInvalidate();
    }


    @Override
    protected void init() {
        initPaints();
    }

    @Override
    protected int getStopMode() {
        return ANIMATOR_MODE_NORMAL;
    }

    @Override
    protected void onAnimationUpdate2(ValueAnimator valueAnimator) {
        // RESTART mode jumps from 360 back to 0, which is the same angle, so the turn looks
        // continuous.
        sweepAngle = (float) valueAnimator.getAnimatedValue() * 360;
        invalidate();
    }

    @Override
    protected int getRepeatMode() {
        return REPEAT_MODE_RESTART;
    }

    @Override
    protected void onRepeat(Animator animation) {
        return;
    }

    @Override
    protected int getRepeatCount() {
        return 8;
    }

    @Override
    protected void onStartAnimation() {
        return;
    }
}
