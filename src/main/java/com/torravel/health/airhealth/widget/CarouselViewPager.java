/*
 * Pages a DotViewPager on its own. begin starts a timer that, 500 ms later and then every 5 s,
 * moves one page forward and wraps to the first page after the last. stop cancels that timer.
 */
package com.torravel.health.airhealth.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.torravel.health.other.widget.viewpager.DotViewPager;

import java.util.Timer;
import java.util.TimerTask;

public class CarouselViewPager extends DotViewPager {


    private Timer timer;

    public CarouselViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void begin() {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // This runs on the timer thread; with fewer than two pages the tick does nothing.
                if (getPageCount() < 2) {
                    //只有一项就不滚动
                    return;
                }
                // Example: with 3 pages, item 2 gives 2 + 1 == 3, so it wraps to 0; item 0 gives
                // 1.
                int newPosition = viewPager.getCurrentItem() + 1 == getPageCount() ? 0 : viewPager.getCurrentItem() + 1;
                final int finalNewPosition = newPosition;
                // Timer runs off the UI thread, so the page change is posted to the view's
                // handler; while the view is detached getHandler is null and that tick is skipped.
                if (getHandler() != null) {
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            viewPager.setCurrentItem(finalNewPosition, true);
                        }
                    });
                }
            }
        }, 500, 5000);
    }

    /**
     * Call only after begin, since this uses the timer that begin created.
     */
    public void stop() {
        timer.cancel();
        timer = null;
    }


}
