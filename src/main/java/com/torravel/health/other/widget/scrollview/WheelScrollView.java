/*
 * A ScrollView without a fading edge. It intercepts a touch only when both the base class and a
 * gesture detector agree.
 */
package com.torravel.health.other.widget.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class WheelScrollView extends ScrollView {
  private GestureDetector mGestureDetector;

  public WheelScrollView(Context context, AttributeSet attr) {
    super(context, attr);

    mGestureDetector = new GestureDetector(context, new MyScrollDestory());
    setFadingEdgeLength(0);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    // Because && short-circuits, the detector only sees events the base class would intercept. Its
    // listener returns true for a down event and false once a scroll is detected, so scrolling
    // moves are not intercepted and reach the children.
    return super.onInterceptTouchEvent(ev) && mGestureDetector.onTouchEvent(ev);
  }

  class MyScrollDestory extends GestureDetector.SimpleOnGestureListener {
    @Override
    public boolean onDown(MotionEvent e) {
      return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
      return false;
    }
  }
}
