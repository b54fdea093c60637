/*
 * Scrolls a ChartView toward a target offset in fixed steps: start precomputes the offsets, then a
 * self-reposting runnable applies one every INTERVAL milliseconds and resets the offset to zero
 * when the list runs out.
 */
package com.torravel.health.chart.view.widget;

import com.torravel.health.other.ui.UIUtils;

import java.util.ArrayList;
import java.util.List;

//chart的动画效果
public class ChartAnimation {
    final static long INTERVAL = 25, STEP = UIUtils.dpToPx(20);
    final List<Float> offsets = new ArrayList<>();
    int curIndex;
    ChartView chartView;
    Runnable stepAction, endAction;
    volatile boolean animating;

    public ChartAnimation(ChartView chartView) {
        this.chartView = chartView;
        stepAction = new Runnable() {
            public void run() {
                if (curIndex < offsets.size()) {
                    chartView.setOffset(offsets.get(curIndex++));
                    chartView.invalidate();
                    chartView.postDelayed(stepAction, INTERVAL);
                } else if (endAction != null) {
                    endAction.run();
                    endAction = null;
                    chartView.setOffset(0);
                    chartView.invalidate();
                    animating = false;
                }
            }
        };
    }

    /**
     * Offsets move from start by STEP toward end and stop once they are within STEP of end; the
     * do-while always adds at least one. With a STEP of 40 px, going from 0 to 100 gives 40 and
     * then 80.
     */
    void start(float start, float end) {
        if (animating) {
            chartView.removeCallbacks(stepAction);
        }
        float base = ((end - start) > 0) ? STEP : -STEP;
        offsets.clear();
        curIndex = 0;
        do {
            start += base;
            offsets.add(start);
        } while (Math.abs(start - end) > STEP);
        animating = true;
        chartView.post(stepAction);
    }
}
