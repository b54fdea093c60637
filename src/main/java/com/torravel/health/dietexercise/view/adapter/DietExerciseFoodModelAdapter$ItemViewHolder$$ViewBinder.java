/*
 * Fills the three view fields of DietExerciseFoodModelAdapter.ItemViewHolder from an inflated row.
 * bind looks up each id with findRequiredView and casts it to the field's type, so a missing view
 * fails at bind time. unbind clears the same three fields so the holder stops referencing the
 * views.
 */
package com.torravel.health.dietexercise.view.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torravel.health.R;

public class DietExerciseFoodModelAdapter$ItemViewHolder$$ViewBinder<T extends DietExerciseFoodModelAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.foodItemFly, "field 'foodItemFly'");
    target.foodItemFly = finder.castView(view, R.id.foodItemFly, "field 'foodItemFly'");
    view = finder.findRequiredView(source, R.id.nameTv, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.nameTv, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.caloryTv, "field 'caloryTv'");
    target.caloryTv = finder.castView(view, R.id.caloryTv, "field 'caloryTv'");
  }

  @Override public void unbind(T target) {
    target.foodItemFly = null;
    target.nameTv = null;
    target.caloryTv = null;
  }
}
