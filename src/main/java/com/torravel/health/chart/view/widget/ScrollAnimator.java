package com.torravel.health.chart.view.widget;

import com.torravel.health.other.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper class to perform the scrolling animation between ranges.
 */
public class ScrollAnimator
{
    /** The step size when scrolling towards another position. */
    static final float FLING_STEP = DensityUtil.dp(20);
    /** The collected offset values. */
    final List<Float> offsets = new ArrayList<Float>();
    /** The current animation index. */
    int index;
    /** This field is true while an animation is running. */
    volatile boolean running;
    /** The view to control. */
    ChartView chartView;

    /** The action to perform when the animation reaches the end position. */
    Runnable endAction;

    public ScrollAnimator(ChartView chartView)
    {
        this.chartView = chartView;
    }

    /**
     * Applies the next collected offset every 25 ms and runs the end action after the last one.
     */
    Runnable frameTask = new Runnable()
    {
        @Override
        public void run()
        {
            // Frames are posted to the view 25 ms apart, so they run on the UI thread.
            if (index < offsets.size())
            {
                chartView.setOffset(offsets.get(index++));
                chartView.invalidate();
                chartView.postDelayed(frameTask, 25);
            }
            else
            {
                // End action is executed only when the animation went through all fling steps.
                if (endAction != null)
                {
                    // The end action runs before the offset snaps to 0, so the new dates are in
                    // place for that frame. running is cleared only in this branch.
                    endAction.run();
                    endAction = null;
                    chartView.setOffset(0);
                    chartView.invalidate();
                    running = false;
                }
            }
        }
    };

    /**
     * Start the animation.
     *
     * @param startOffset the starting offset
     * @param destOffset  the end offset
     */
    void startAnimation(float startOffset, float destOffset)
    {
        if (running)
        {
            // A restart drops the pending frames of the old run.
            chartView.removeCallbacks(frameTask);
        }
        float d = startOffset;
        // Going from 0 to 600 with a step of 20 yields 20, 40 … 580, which is 29 frames, about 0.7
        // s. The last value stops within one step of the target, and the final snap is to 0. Equal
        // start and end still yield one step, since the do-while runs once.
        float step = destOffset - startOffset > 0 ? FLING_STEP : -FLING_STEP;
        offsets.clear();
        index = 0;
        do
        {
            d += step;
            offsets.add(d);
        } while (Math.abs(d - destOffset) > FLING_STEP);
        running = true;
        chartView.post(frameTask);
    }
}
