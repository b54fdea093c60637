/*
 * Binds the guide list and reads the divider color from resources into the activity's fields.
 * unbind clears only the list reference, since divideColor is a plain int.
 */
package com.torravel.health.system.view.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.torravel.health.R;

public class UserGuideActivity$$ViewBinder<T extends com.torravel.health.system.view.activity.UserGuideActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.userGuideRv, "field 'userGuideRv'");
    target.userGuideRv = finder.castView(view, R.id.userGuideRv, "field 'userGuideRv'");
    target.divideColor = finder.getContext(source).getResources().getColor(R.color.list_divider_color);
  }

  @Override
  public void unbind(T target) {
    target.userGuideRv = null;
  }
}
