/*
 * Routes each touch of the list to the swipeable row under the finger, and sizes the list. On
 * every press, the row at the touch point becomes the focused SwipeItemView, which is held in a
 * static field shared by all instances. That row may then refuse the event before the list handles
 * it. Detaching the list clears the reference, but only if the row belongs to this list or is
 * already detached.
 */
package com.torravel.health.other.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.torravel.health.other.widget.swipeitemview.SwipeItemView;

public class SwipeListView extends ListView {
    public int mPosition;
    /**
     * Static, so one focused row is shared across all lists, and it keeps its old value after a
     * press that lands outside any row.
     */
    public static SwipeItemView mFocusedItemView;
    private GestureDetector gestureDetector;
    private boolean needAtMost = false;

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeListView(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) ev.getX();

            int y = (int) ev.getY();

            int position = pointToPosition(x, y);
            if (position != INVALID_POSITION) {
                // The child index is the adapter position minus the first visible position:
                // position 12 with 10 first visible gives child 2.
                mFocusedItemView = (SwipeItemView) getChildAt(position - getFirstVisiblePosition());
            }
        }
        if (mFocusedItemView != null) {
            // When the row declines the event, the list drops its pressed state and skips its own
            // handling, so a swipe on the row does not also scroll or click the list.
            if (!mFocusedItemView.onRequireTouchEvent(ev)) {
                setPressed(false);
                return false;
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!needAtMost) {
            // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can carry, so the list
            // measures at the full height of its items unless setNeedAtMost was called.
            int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setNeedAtMost() {
        needAtMost = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mFocusedItemView != null
                && (mFocusedItemView.getParent() == this || mFocusedItemView.getParent() == null)) {
            mFocusedItemView = null;
        }
    }
}
