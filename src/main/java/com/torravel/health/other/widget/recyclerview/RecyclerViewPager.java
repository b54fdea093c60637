/*
 * Turns a RecyclerView into a pager by acting when a scroll ends. Once the list goes idle, it
 * finds the child nearest the centre along the layout manager's scroll axis and smooth-scrolls
 * that child to the exact centre. If the child's adapter position differs from currentPosition, it
 * records the new position and notifies each listener. The centring scroll ends in another idle
 * state, which runs the same check again; by then the offset is zero and the position unchanged,
 * so nothing further happens.
 */
package com.torravel.health.other.widget.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.torravel.health.other.widget.recyclerview.utls.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView that pages: when a scroll settles, the item nearest the centre is scrolled to
 * the centre and becomes the current page; page changes go to the listeners.
 */
public class RecyclerViewPager extends RecyclerView {

    private final List<OnPageChangedListener> listeners = new ArrayList<>();
    private boolean singlePageFling = true;
    /**
     * Adapter position of the last page reported; 0 until a scroll has settled.
     */
    private int currentPosition = 0;

    public RecyclerViewPager(Context context) {
        this(context, null);
    }

    public RecyclerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSinglePageFling(boolean singlePageFling) {
        this.singlePageFling = singlePageFling;
    }

    public boolean isSinglePageFling() {
        return singlePageFling;
    }

    public void addOnPageChangedListener(OnPageChangedListener listener) {
        listeners.add(listener);
    }

    public void removeOnPageChangedListener(OnPageChangedListener listener) {
        listeners.remove(listener);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE) return;
        // With no layout manager, or one that cannot scroll horizontally, the Y axis is used.
        boolean horizontal = getLayoutManager() != null && getLayoutManager().canScrollHorizontally();
        int position = horizontal ? ViewUtils.getCenterXChildPosition(this) : ViewUtils.getCenterYChildPosition(this);
        if (position < 0) return;
        android.view.View center = horizontal ? ViewUtils.getCenterXChild(this) : ViewUtils.getCenterYChild(this);
        if (center != null) {
            // Distance from the child's centre to the list's centre. For example, with width 1080
            // and a child spanning 400..900, this is 650 - 540 = 110, so the content moves 110 px
            // left.
            int dx = horizontal ? (center.getLeft() + center.getRight()) / 2 - getWidth() / 2 : 0;
            int dy = horizontal ? 0 : (center.getTop() + center.getBottom()) / 2 - getHeight() / 2;
            if (dx != 0 || dy != 0) {
                smoothScrollBy(dx, dy);
            }
        }
        if (position != currentPosition) {
            int old = currentPosition;
            currentPosition = position;
            // Iterates a copy so a listener may add or remove listeners from inside its own
            // callback.
            for (OnPageChangedListener l : new ArrayList<>(listeners)) {
                l.OnPageChanged(old, position);
            }
        }
    }

    @Override
    public void scrollToPosition(int position) {
        // Set directly, so listeners are not told about jumps made this way.
        currentPosition = position;
        super.scrollToPosition(position);
    }

    public interface OnPageChangedListener {
        void OnPageChanged(int oldPosition, int newPosition);
    }
}
