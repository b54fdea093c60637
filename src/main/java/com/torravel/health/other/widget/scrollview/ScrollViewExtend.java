/*
 * A ScrollView that refuses to intercept touch gestures that are mostly horizontal, so child views
 * still get sideways drags while vertical drags scroll this view.
 */
package com.torravel.health.other.widget.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ScrollViewExtend extends ScrollView {

  private float xDistance, yDistance, xLast, yLast;


  public ScrollViewExtend(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    switch (ev.getAction()) {
      case MotionEvent.ACTION_DOWN:
        xDistance = yDistance = 0f;
        xLast = ev.getX();
        yLast = ev.getY();
        break;
      case MotionEvent.ACTION_MOVE:
        final float curX = ev.getX();
        final float curY = ev.getY();
        xDistance += Math.abs(curX - xLast);
        yDistance += Math.abs(curY - yLast);
        xLast = curX;
        yLast = curY;
        // For example, moves totalling 30 px across and 10 px down give 30 > 10, so interception
        // is refused and the children keep the event. Ties fall through to the base decision.
        if(xDistance > yDistance){
          return false;
        }
    }

    return super.onInterceptTouchEvent(ev);
  }
}
