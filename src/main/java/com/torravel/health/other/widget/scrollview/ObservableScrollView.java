/*
 * A ScrollView that reports each scroll position change to one optional listener, passing itself
 * with the new and old offsets, after the base class has handled the change.
 */
package com.torravel.health.other.widget.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {

  public ObservableScrollView(Context context) {
    this(context, null);
  }

  public ObservableScrollView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Package-visible and may be null; while it is null, scroll changes are simply not reported.
   */
  ScrollViewListener scrollViewListener;

  public void setScrollViewListener(ScrollViewListener scrollViewListener) {
    this.scrollViewListener = scrollViewListener;
  }

  @Override
  protected void onScrollChanged(int x, int y, int oldx, int oldy) {
    super.onScrollChanged(x, y, oldx, oldy);
    if (scrollViewListener != null) {
      scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
    }
  }
}
