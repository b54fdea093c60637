/*
 * Fills the three view fields of FoodAddRecordNutritionAdapter.ItemViewHolder from a
 * food_nutrition_item row. bind finds each id with findRequiredView and casts it to the field's
 * type, so a layout lacking one of them fails at bind time. unbind sets the same three fields back
 * to null so the holder no longer points at the views.
 */
package com.torravel.health.dietexercise.view.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torravel.health.R;

public class FoodAddRecordNutritionAdapter$ItemViewHolder$$ViewBinder<T extends FoodAddRecordNutritionAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nutritionItemFly, "field 'nutritionItemFly'");
    target.nutritionItemFly = finder.castView(view, R.id.nutritionItemFly, "field 'nutritionItemFly'");
    view = finder.findRequiredView(source, R.id.nutrtionNameTv, "field 'nutrtionNameTv'");
    target.nutrtionNameTv = finder.castView(view, R.id.nutrtionNameTv, "field 'nutrtionNameTv'");
    view = finder.findRequiredView(source, R.id.nutrtionKcal, "field 'nutrtionKcal'");
    target.nutrtionKcal = finder.castView(view, R.id.nutrtionKcal, "field 'nutrtionKcal'");
  }

  @Override public void unbind(T target) {
    target.nutritionItemFly = null;
    target.nutrtionNameTv = null;
    target.nutrtionKcal = null;
  }
}
