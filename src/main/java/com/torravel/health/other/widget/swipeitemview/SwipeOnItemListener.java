package com.torravel.health.other.widget.swipeitemview;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

/**
 * Shared by the rows of one list: keeps at most one row open and passes delete taps on.
 */
public class SwipeOnItemListener implements SwipeItemView.OnSlideListener, RecyclerView.OnItemTouchListener {

    private SwipeItemView openItem;
    private OnDeleteListener onDeleteListener;

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    @Override
    public void onSlide(SwipeItemView view, int status) {
        if (status == SwipeItemView.SLIDE_STATUS_START_SCROLL || status == SwipeItemView.SLIDE_STATUS_ON) {
            if (openItem != null && openItem != view) openItem.shrink();
            if (status == SwipeItemView.SLIDE_STATUS_ON) openItem = view;
        } else if (status == SwipeItemView.SLIDE_STATUS_OFF && openItem == view) {
            openItem = null;
        }
    }

    @Override
    public void onDelete(SwipeItemView view) {
        if (onDeleteListener != null) onDeleteListener.onDeleteClick(view);
    }

    /** Closes the open row, if any. */
    public void shrink() {
        if (openItem != null) {
            SwipeItemView item = openItem;
            openItem = null;
            item.shrink();
        }
    }

    /** Closes the open row at once, without animating it, and forgets it: the list is being rebuilt, and its view may show another row. */
    public void reset() {
        if (openItem != null) openItem.getContentView().setTranslationX(0);
        openItem = null;
    }

    /** A touch that starts anywhere but on the open row closes that row; the touch goes on as usual. */
    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN && openItem != null) {
            View under = rv.findChildViewUnder(e.getX(), e.getY());
            ViewParent p = openItem;
            while (p != null && p != under) p = p.getParent();
            if (under == null || p == null) shrink();
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public interface OnDeleteListener {
        void onDeleteClick(SwipeItemView curSwipeItemView);
    }
}
