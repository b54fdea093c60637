/*
 * Binds ManageGroupActivity's title bar, add-group row and drag list through Butter Knife, and
 * sends clicks on the add-group row to onManageClick. Each lookup is required, so a missing id
 * fails at bind time. unbind nulls the three fields but leaves the row's click listener in place.
 */
package com.torravel.health.user.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torravel.health.R;

// Generated code from Butter Knife. Do not modify!
public class ManageGroupActivity$$ViewBinder<T extends com.torravel.health.user.view.activity.ManageGroupActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleBar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.titleBar, "field 'titleBar'");
    // This row gets both a field and a debounced listener that forwards the click to
    // onManageClick.
    view = finder.findRequiredView(source, R.id.manageGroupRl, "field 'manageGroupRl' and method 'onManageClick'");
    target.manageGroupRl = finder.castView(view, R.id.manageGroupRl, "field 'manageGroupRl'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onManageClick();
        }
      });
    view = finder.findRequiredView(source, R.id.dragList, "field 'dragList'");
    target.dragList = finder.castView(view, R.id.dragList, "field 'dragList'");
  }

  @Override public void unbind(T target) {
    target.titleBar = null;
    target.manageGroupRl = null;
    target.dragList = null;
  }
}
