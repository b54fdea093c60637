/*
 * Base for loading-animation views. It wraps AnimatedView's start, timed start and cancel calls,
 * and forwards the animation-end event to an AnimEndListener. onAnimEndListener stores the
 * listener and registers an EndListener wrapper that calls it.
 */
package com.torravel.health.measure.nativeview.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 加载动画视图的基类: startAnim / stopAnim, 动画结束时回调 AnimEndListener
 */
public abstract class LVBase extends AnimatedView {

    public interface AnimEndListener {
        void animEnd();
    }

    private AnimEndListener animEndListener;

    public LVBase(Context context) {
        super(context);
    }

    public LVBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LVBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Null removes the listener.
     */
    public void onAnimEndListener(AnimEndListener listener) {
        this.animEndListener = listener;
        // The wrapper reads the field when the animation ends, so the listener set most recently
        // is the one called.
        setEndListener(listener == null ? null : new EndListener() {
            @Override
            public void onAnimationEnd2() {
                if (animEndListener != null) {
                    animEndListener.animEnd();
                }
            }
        });
    }

    public void startAnim() {
        start();
    }

    public void startAnim(int time) {
        startWithDuration(time);
    }

    public void stopAnim() {
        cancelAnimation();
    }
}
