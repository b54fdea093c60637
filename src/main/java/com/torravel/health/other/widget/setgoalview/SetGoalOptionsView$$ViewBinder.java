/*
 * ButterKnife binder for the goal option row. It finds six required child views by id, casts the
 * image and the three text views to their field types, and stores the two line views as plain
 * views. Unbind sets all six fields to null.
 */
package com.torravel.health.other.widget.setgoalview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torravel.health.R;

public class SetGoalOptionsView$$ViewBinder<T extends SetGoalOptionsView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.goalsSetOptionsIv, "field 'goalsSetOptionsIv'");
    target.goalsSetOptionsIv = finder.castView(view, R.id.goalsSetOptionsIv, "field 'goalsSetOptionsIv'");
    view = finder.findRequiredView(source, R.id.goalsSetNameTv, "field 'goalsSetNameTv'");
    target.goalsSetNameTv = finder.castView(view, R.id.goalsSetNameTv, "field 'goalsSetNameTv'");
    view = finder.findRequiredView(source, R.id.goalsTitleTv, "field 'goalsTitleTv'");
    target.goalsTitleTv = finder.castView(view, R.id.goalsTitleTv, "field 'goalsTitleTv'");
    view = finder.findRequiredView(source, R.id.goalsSetDateTv, "field 'goalsSetDateTv'");
    target.goalsSetDateTv = finder.castView(view, R.id.goalsSetDateTv, "field 'goalsSetDateTv'");
    view = finder.findRequiredView(source, R.id.goalsLineShort, "field 'goalsLineShort'");
    // The two line views are declared as plain View, so they are assigned directly without
    // castView.
    target.goalsLineShort = view;
    view = finder.findRequiredView(source, R.id.goalsLineLong, "field 'goalsLineLong'");
    target.goalsLineLong = view;
  }

  /**
   * Unbinding drops every reference, so the target no longer holds views from the inflated layout.
   */
  @Override public void unbind(T target) {
    target.goalsSetOptionsIv = null;
    target.goalsSetNameTv = null;
    target.goalsTitleTv = null;
    target.goalsSetDateTv = null;
    target.goalsLineShort = null;
    target.goalsLineLong = null;
  }
}
