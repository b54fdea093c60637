/*
 * Turns RecyclerView's per-scroll deltas into running totals and reports the new and previous
 * totals to a ScrollViewListener.
 */
package com.torravel.health.other.widget.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.torravel.health.other.widget.scrollview.ScrollViewListener;

/**
 * A RecyclerView that reports its total scroll offset (x, y, with the previous ones) to a
 * ScrollViewListener.
 */
public class ObservableRecyclerView extends RecyclerView {

    private ScrollViewListener scrollViewListener;
    private int totalX;
    private int totalY;

    public ObservableRecyclerView(Context context) {
        this(context, null);
    }

    public ObservableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // The totals are sums of every delta since creation. For example, after dy 30 and then dy
        // -10, the second call reports y 20 with old y 30.
        int oldX = totalX;
        int oldY = totalY;
        totalX += dx;
        totalY += dy;
        // With no listener, the totals still accumulate; they are simply not reported.
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, totalX, totalY, oldX, oldY);
        }
    }
}
