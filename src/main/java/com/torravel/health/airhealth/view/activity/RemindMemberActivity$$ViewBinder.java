/*
 * Binds RemindMemberActivity's search view and expandable member list to the required views
 * userSearch and exUserLv, casting each to its field type. unbind clears both fields so the
 * activity drops its references.
 */
package com.torravel.health.airhealth.view.activity;

import android.view.View;
import android.widget.ExpandableListView;

import butterknife.ButterKnife;

import com.torravel.health.R;
import com.torravel.health.other.widget.searchview.SearchView;

public class RemindMemberActivity$$ViewBinder<T extends RemindMemberActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.userSearch, "field 'mSearch'");
    target.mSearch = finder.castView(view, R.id.userSearch, "field 'mSearch'");
    view = finder.findRequiredView(source, R.id.exUserLv, "field 'mElv'");
    target.mElv = finder.castView(view, R.id.exUserLv, "field 'mElv'");
  }

  @Override
  public void unbind(T target) {
    target.mSearch = null;
    target.mElv = null;
  }
}
