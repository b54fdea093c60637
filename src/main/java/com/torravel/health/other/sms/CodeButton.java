/*
 * Shows a send-code countdown on a text view. beginTimer starts a worker thread that posts the
 * remaining seconds to the main thread once a second, and posts reset when the count ends. clear,
 * which also runs on detach, stops the current countdown. Starting a new timer makes any older
 * thread quit, because that thread no longer matches timerThread.
 */
package com.torravel.health.other.sms;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

public class CodeButton extends TextView implements Runnable {
    private boolean loop;
    private boolean clearFlag;
    private boolean isClick;
    private volatile Thread timerThread;

    public CodeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initThemeColor(int color) {
        // mutate keeps the colour change away from other views that share this background
        // drawable; the background must be a GradientDrawable or the cast fails.
        GradientDrawable bg = (GradientDrawable) getBackground().mutate();
        bg.setColor(color);
    }

    public void beginTimer() {
        loop = true;
        clearFlag = false;
        timerThread = new Thread(this);
        timerThread.start();
    }

    public void setClick(boolean isClick) {
        this.isClick = isClick;
    }

    public void reset() {
        setText("重新发送");
        setEnabled(true);
    }

    public void clear() {
        clearFlag = true;
        loop = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        clear();
    }

    @Override
    public void run() {
        // The text shows 59, 58 and so on down to 1, one value per second; when cnt reaches 0 the
        // loop ends and the final post calls reset, about 59 seconds after the start.
        int cnt = 59;
        final Thread self = Thread.currentThread();
        while (loop) {
            SystemClock.sleep(1000);
            if (clearFlag || self != timerThread) {
                return;
            }
            final int last = cnt;
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    // Both posts check again on the main thread, since clear or a newer beginTimer
                    // may have run between posting and running.
                    if (!clearFlag && self == timerThread) {
                        setText(last + "");
                    }
                }
            });
            cnt--;
            if (cnt == 0)
                break;
        }
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (!clearFlag && self == timerThread) {
                    reset();
                }
            }
        });
    }
}
