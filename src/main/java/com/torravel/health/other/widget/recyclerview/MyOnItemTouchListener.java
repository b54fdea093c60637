package com.torravel.health.other.widget.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

/**
 * While locked, the list's touches are taken away from its items: a tap calls onClick (e.g. to
 * close the reply box) instead.
 */
public abstract class MyOnItemTouchListener implements RecyclerView.OnItemTouchListener {

    private boolean locked;

    public void lock() {
        locked = true;
    }

    public void unLock() {
        locked = false;
    }

    public boolean isLocked() {
        return locked;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        return locked;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        if (locked && e.getAction() == MotionEvent.ACTION_UP) {
            onClick();
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public abstract void onClick();
}
