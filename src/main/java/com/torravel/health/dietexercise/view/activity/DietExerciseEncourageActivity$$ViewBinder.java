/*
 * Connects DietExerciseEncourageActivity's four text fields to their layout views and clears them
 * again; bind fills the fields and unbind sets them back to null.
 */
package com.torravel.health.dietexercise.view.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.torravel.health.R;

public class DietExerciseEncourageActivity$$ViewBinder<T extends com.torravel.health.dietexercise.view.activity.DietExerciseEncourageActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id is looked up in source and cast to the field's type; findRequiredView throws if the id
   * is absent, and the quoted text names the field in that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.contentTv, "field 'contentTv'");
    target.contentTv = finder.castView(view, R.id.contentTv, "field 'contentTv'");
    // The layout id fetrueTv fills the field featureTv.
    view = finder.findRequiredView(source, R.id.fetrueTv, "field 'featureTv'");
    target.featureTv = finder.castView(view, R.id.fetrueTv, "field 'featureTv'");
    view = finder.findRequiredView(source, R.id.centerTv, "field 'centerTv'");
    target.centerTv = finder.castView(view, R.id.centerTv, "field 'centerTv'");
    view = finder.findRequiredView(source, R.id.bottomTv, "field 'bottomTv'");
    target.bottomTv = finder.castView(view, R.id.bottomTv, "field 'bottomTv'");
  }

  /**
   * Only the activity's references are dropped; the views themselves are left untouched.
   */
  @Override public void unbind(T target) {
    target.contentTv = null;
    target.featureTv = null;
    target.centerTv = null;
    target.bottomTv = null;
  }
}
