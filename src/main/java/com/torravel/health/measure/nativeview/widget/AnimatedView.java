/*
 * Abstract View that drives a subclass through a linear ValueAnimator running from 0 to 1. start
 * or startWithDuration cancels any current run, then builds a new animator whose repeat count and
 * mode come from the subclass, calls onStartAnimation and starts it. Each frame goes to
 * onAnimationUpdate2 and each repeat to onRepeat. Every end, including one caused by
 * cancelAnimation, goes to the EndListener if one is set.
 */
package com.torravel.health.measure.nativeview.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public abstract class AnimatedView extends View {
    public AnimatedView(Context context) {
        this(context, null);
    }

    public AnimatedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public ValueAnimator animator;

    public static final int ANIMATOR_MODE_NORMAL = 0;

    public static final int REPEAT_MODE_RESTART=1;
    public static final int REPEAT_MODE_REVERSE=2;

    /**
     * init() runs while AnimatedView is being constructed, before a subclass's own field
     * initializers, so those initializers would overwrite anything init() assigns to the same
     * fields.
     */
    public AnimatedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void start() {
        cancelAnimation();
        createAnimator(0f, 1f, 600);
    }

    public void startWithDuration(int time) {
        cancelAnimation();
        createAnimator(0f, 1f, time);
    }

    /**
     * Cancelling a started animator fires onAnimationEnd, so the EndListener also hears
     * cancellations. The repeat count is zeroed first. ANIMATOR_MODE_NORMAL runs the whole
     * sequence a second time, while other stop modes run it once.
     */
    public void cancelAnimation() {
        if (animator != null) {
            clearAnimation();
            animator.setRepeatCount(0);
            animator.cancel();
            animator.end();

            if (getStopMode() == ANIMATOR_MODE_NORMAL) {
                animator.setRepeatCount(0);
                animator.cancel();
                animator.end();
            }
        }
    }

    private ValueAnimator createAnimator(final float begin, final float end, long duration) {
        animator = ValueAnimator.ofFloat(begin, end);
        animator.setDuration(duration);

        animator.setInterpolator(new LinearInterpolator());

        // ValueAnimator repeats this many extra times, so a count of 8 gives 9 passes, and a run
        // from start() then lasts 9 × 600 = 5400 ms.
        animator.setRepeatCount(getRepeatCount());

        // Repeat modes other than 1 or 2 leave the animator's default, RESTART.
        if (REPEAT_MODE_RESTART == getRepeatMode()) {
            animator.setRepeatMode(ValueAnimator.RESTART);
        }else if(REPEAT_MODE_REVERSE==getRepeatMode()){
            animator.setRepeatMode(ValueAnimator.REVERSE);
        }

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                onAnimationUpdate2(animation);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (endListener != null)
                    endListener.onAnimationEnd2();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
                super.onAnimationRepeat(animator);
                onRepeat(animator);
            }
        });

        if (!animator.isRunning()) {
            onStartAnimation();
            animator.start();
        }

        return animator;
    }

    private EndListener endListener;

    protected abstract void onRepeat(Animator animator);

    public void setEndListener(EndListener endListener) {
        this.endListener = endListener;
    }

    public interface EndListener {
        void onAnimationEnd2();
    }

    protected abstract void onAnimationUpdate2(ValueAnimator animator1);

    protected abstract void init();

    protected abstract int getStopMode();

    protected abstract int getRepeatMode();

    protected abstract int  getRepeatCount();

    protected abstract void onStartAnimation();

}
