/*
 * Butter Knife binder: bind looks up both views in the source by id and fails if either is absent,
 * then casts them onto the target's fields. unbind sets those fields back to null, so the target
 * no longer holds the views.
 */
package com.torravel.health.airhealth.view.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.torravel.health.R;

/**
 * Binds the tag list and its pull-to-refresh frame by id.
 */
public class ChooseTopicTagActivity$$ViewBinder<T extends ChooseTopicTagActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'tagRv'");
    target.tagRv = finder.castView(view, R.id.recyclerView, "field 'tagRv'");
    view = finder.findRequiredView(source, R.id.rotate_header_list_view_frame, "field 'ptrClassicFrameLayout'");
    target.ptrClassicFrameLayout = finder.castView(view, R.id.rotate_header_list_view_frame, "field 'ptrClassicFrameLayout'");
  }

  @Override
  public void unbind(T target) {
    target.tagRv = null;
    target.ptrClassicFrameLayout = null;
  }
}
