/*
 * Binds MoreTaskActivity's moreRecyclerView field to the required view of that id using
 * ButterKnife, and clears the field again on unbind.
 */
package com.torravel.health.user.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.torravel.health.R;

public class MoreTaskActivity$$ViewBinder<T extends MoreTaskActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.moreRecyclerView, "field 'moreRecyclerView'");
    target.moreRecyclerView = finder.castView(view, R.id.moreRecyclerView, "field 'moreRecyclerView'");
  }

  /**
   * Nulling the field stops the activity from holding the view after unbinding.
   */
  @Override public void unbind(T target) {
    target.moreRecyclerView = null;
  }
}
