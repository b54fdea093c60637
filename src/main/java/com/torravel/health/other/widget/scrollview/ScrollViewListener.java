/*
 * Callback that receives the scrolled view and its new and previous scroll offsets.
 */
package com.torravel.health.other.widget.scrollview;

import android.view.View;

public interface ScrollViewListener {

  void onScrollChanged(View scrollView, int x, int y, int oldx, int oldy);
}
