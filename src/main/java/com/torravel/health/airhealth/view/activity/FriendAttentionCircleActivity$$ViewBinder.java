/*
 * Binds FriendAttentionCircleActivity's two view fields to its layout. bind looks up each required
 * view by id and casts it into the matching field. unbind sets both fields to null so the activity
 * no longer holds the views.
 */
package com.torravel.health.airhealth.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torravel.health.R;

public class FriendAttentionCircleActivity$$ViewBinder<T extends FriendAttentionCircleActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The circleRv field is filled from the view whose id is circleGv.
    view = finder.findRequiredView(source, R.id.circleGv, "field 'circleRv'");
    target.circleRv = finder.castView(view, R.id.circleGv, "field 'circleRv'");
    view = finder.findRequiredView(source, R.id.noAddCircleTv, "field 'noAddCircleTv'");
    target.noAddCircleTv = finder.castView(view, R.id.noAddCircleTv, "field 'noAddCircleTv'");
  }

  @Override
  public void unbind(T target) {
    target.circleRv = null;
    target.noAddCircleTv = null;
  }
}
