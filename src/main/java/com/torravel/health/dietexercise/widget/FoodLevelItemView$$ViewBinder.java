/*
 * Connects the three view fields of FoodLevelItemView to views in its inflated layout by id. bind
 * looks up each required view in source, casts it to the field's type and assigns it; unbind sets
 * the same fields back to null.
 */
package com.torravel.health.dietexercise.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torravel.health.R;
import com.torravel.health.other.widget.imageview.CircleImageView;

public class FoodLevelItemView$$ViewBinder<T extends FoodLevelItemView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field in the error ButterKnife reports when the id is missing.
    view = finder.findRequiredView(source, R.id.food_level_Iv, "field 'ivCategory'");
    target.ivCategory = finder.castView(view, R.id.food_level_Iv, "field 'ivCategory'");
    view = finder.findRequiredView(source, R.id.food_level_info, "field 'tvInfo'");
    target.tvInfo = finder.castView(view, R.id.food_level_info, "field 'tvInfo'");
    view = finder.findRequiredView(source, R.id.food_level_arrow, "field 'ivArrow'");
    target.ivArrow = finder.castView(view, R.id.food_level_arrow, "field 'ivArrow'");
  }

  @Override public void unbind(T target) {
    target.ivCategory = null;
    target.tvInfo = null;
    target.ivArrow = null;
  }
}
