/*
 * Binds the single LinearLayout food_linear of FoodAddRecordNutritionAdapter.MoreViewHolder
 * through findRequiredView and castView, and unbind clears it. The holder attaches its expand
 * toggle to this view right after binding.
 */
package com.torravel.health.dietexercise.view.adapter;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.torravel.health.R;

public class FoodAddRecordNutritionAdapter$MoreViewHolder$$ViewBinder<T extends FoodAddRecordNutritionAdapter.MoreViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.food_linear, "field 'food_linear'");
    target.food_linear = finder.castView(view, R.id.food_linear, "field 'food_linear'");
  }

  @Override public void unbind(T target) {
    target.food_linear = null;
  }
}
