/*
 * Binds the feedback list screen's recycler view and swipe-refresh layout to their fields, and
 * clears both fields on unbind.
 */
package com.torravel.health.system.view.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.torravel.health.R;

public class FeedBackListActivity$$ViewBinder<T extends FeedBackListActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Both views are required, so a layout without either id fails at bind time rather than
    // leaving a null field.
    view = finder.findRequiredView(source, R.id.recycleView, "field 'recycleView'");
    target.recycleView = finder.castView(view, R.id.recycleView, "field 'recycleView'");
    view = finder.findRequiredView(source, R.id.feedback_swipeRefreshLy, "field 'feedbackSwipeRefreshLy'");
    target.feedbackSwipeRefreshLy = finder.castView(view, R.id.feedback_swipeRefreshLy, "field 'feedbackSwipeRefreshLy'");
  }

  @Override public void unbind(T target) {
    target.recycleView = null;
    target.feedbackSwipeRefreshLy = null;
  }
}
