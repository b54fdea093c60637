/*
 * Lets a RecyclerView nested in a ScrollView take vertical drags itself. When the caller has set
 * parentScrollView, a touch-down tells that parent not to intercept the gesture, and a touch-up
 * lets it intercept again. While the field is null, both touch handlers simply defer to
 * RecyclerView.
 */
package com.torravel.health.dietexercise.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class InScrollRecycleView extends RecyclerView {
    public InScrollRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Assigned by the caller after construction; while null, the parent scroll view is never
     * touched.
     */
    public ScrollView parentScrollView;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (parentScrollView==null){
            return super.onInterceptTouchEvent(e);
        }

        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            //记录触控事件
            downY = e.getY();
            // From here until the matching up event, the ScrollView cannot steal the move events,
            // so the list scrolls instead of the page.
            setParentScrollAble(false);//禁止父类列表滑动
            return super.onInterceptTouchEvent(e);
        } else if (e.getAction() == MotionEvent.ACTION_UP) {
            setParentScrollAble(true);
        } else if (e.getAction() == MotionEvent.ACTION_MOVE) {

        }
        return super.onInterceptTouchEvent(e);
    }
    /**
     * Holds the Y of the latest down or move event; it is written in both touch handlers.
     */
    float downY;

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float y = e.getY();
        if (parentScrollView==null){
            return super.onTouchEvent(e);
        }

        if (e.getAction() == MotionEvent.ACTION_MOVE) {
            downY = y;
        }
        return super.onTouchEvent(e);
    }

    /**
     *  控制父控件
     */
    private void setParentScrollAble(boolean flag) {
        // Inverts the flag: false means disallow parent interception, true allows it again.
        parentScrollView.requestDisallowInterceptTouchEvent(!flag);
    }

}
