/*
 * Binds the quick-add row holder's five views by id: the food info container, the checkbox, and
 * the name, calories and upload status labels. Each lookup goes through findRequiredView, which
 * fails with the quoted field description when the id is absent, and castView, which converts the
 * view to the field's type. unbind nulls all five fields so the holder no longer refers to the
 * row's views.
 */
package com.torravel.health.dietexercise.view.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torravel.health.R;

public class FoodQuickAddAdapter$QuickAddFoodViewHolder$$ViewBinder<T extends FoodQuickAddAdapter.QuickAddFoodViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.foodInfoLy, "field 'foodInfoLy'");
    target.foodInfoLy = (FrameLayout) finder.castView(view, R.id.foodInfoLy, "field 'foodInfoLy'");
    view = finder.findRequiredView(source, R.id.cb, "field 'cb'");
    target.cb = (CheckBox) finder.castView(view, R.id.cb, "field 'cb'");
    view = finder.findRequiredView(source, R.id.foodNameTv, "field 'foodNameTv'");
    target.foodNameTv = (TextView) finder.castView(view, R.id.foodNameTv, "field 'foodNameTv'");
    view = finder.findRequiredView(source, R.id.foodCaloriesTv, "field 'foodCaloriesTv'");
    target.foodCaloriesTv = (TextView) finder.castView(view, R.id.foodCaloriesTv, "field 'foodCaloriesTv'");
    view = finder.findRequiredView(source, R.id.upLoadStatusTv, "field 'upLoadStatusTv'");
    target.upLoadStatusTv = (TextView) finder.castView(view, R.id.upLoadStatusTv, "field 'upLoadStatusTv'");
  }

  @Override
  public void unbind(T target) {
    target.foodInfoLy = null;
    target.cb = null;
    target.foodNameTv = null;
    target.foodCaloriesTv = null;
    target.upLoadStatusTv = null;
  }
}
