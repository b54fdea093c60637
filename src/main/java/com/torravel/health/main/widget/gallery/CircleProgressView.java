/*
 * Draws progress as a pie wedge that grows clockwise from the left edge of a centered square, and
 * animates forward progress. setProgress stores the value in progress, either directly or through
 * a ValueAnimator whose updates rewrite it frame by frame, and onDraw converts it to degrees
 * against max. runAfterAnimation lets a caller wait for that animator before acting, so the wedge
 * reaches its final size first.
 */
package com.torravel.health.main.widget.gallery;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressView extends View {
    private Paint paint = new Paint();
    private int drawColor;

    private int progress = 0;
    private int max = 100;

    /**
     * Lets the first increase jump straight to its value; only later increases are animated.
     */
    private boolean firstUpdate = true;
    private ValueAnimator animator;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        paint.setStrokeWidth(5);
        drawColor = Color.parseColor("#33B5E5");

        paint.setAntiAlias(true);
        paint.setShadowLayer(10.0f, 0.0f, 2.0f, 0xFF000000);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.TRANSPARENT);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        //正方形
        int min = Math.min(width, height);
        // Builds the largest centered square: a 200x100 view gives min 100 and bounds 50,0 to
        // 150,100. The halves use integer division before widening to float.
        RectF oval = new RectF((width - min)/2, (height - min) / 2, (width - min)/2 + min, (height - min) / 2 + min);

        //画圆
        if(getProgress() < 360) {
            paint.setColor(drawColor);
            canvas.drawArc(oval, 180f, getProgress(), true, paint);
        } else {
            paint.setColor(Color.TRANSPARENT);
            canvas.drawArc(oval, 180f, 360f, true, paint);
        }
    }

    /**
     * Returns integer degrees of sweep: progress 50 of max 100 gives 50*360/100 = 180. max must
     * not be zero, or the division throws ArithmeticException.
     */
    private int getProgress() {
        return progress * 360 / max;
    }

    public void setDrawColor(int drawColor) {
        this.drawColor = drawColor;
        invalidate();
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        if(progress == 0) {
            invalidate();
        } else {
            // Equal or lower values apply at once, with no animation.
            if(progress <= this.progress) {
                this.progress = progress;
                invalidate();
            } else if(firstUpdate) {
                firstUpdate = false;
                this.progress = progress;
                invalidate();
            } else {
                //获取上次进度
                int start = this.progress;
                // Starts the new animation from the running one's current value, then cancels the
                // old one so two listeners never write progress at once.
                if (animator != null && animator.isRunning()) {
                    start = (Integer) animator.getAnimatedValue();
                    animator.cancel();
                }
                animator = ValueAnimator.ofInt(start, progress);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int value = (Integer) animation.getAnimatedValue();
                        CircleProgressView.this.progress = value;
                        postInvalidateOnAnimation();
                    }
                });
                animator.start();
            }
        }
    }


    /**
     * Canceling a ValueAnimator also ends it, so a listener attached here still runs its action
     * when a later setProgress cancels this animation to start a new one. With no running animator
     * the action runs immediately.
     */
    public void runAfterAnimation(final Runnable action) {
        if (animator != null && animator.isRunning()) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    action.run();
                }
            });
        } else {
            action.run();
        }
    }
}
