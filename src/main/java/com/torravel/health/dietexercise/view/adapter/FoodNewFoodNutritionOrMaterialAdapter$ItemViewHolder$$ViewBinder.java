/*
 * Binds the item row holder's name and weight text views by id. findRequiredView fails with the
 * quoted field description when an id is missing, and castView converts each view to TextView.
 * unbind clears both fields.
 */
package com.torravel.health.dietexercise.view.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torravel.health.R;

public class FoodNewFoodNutritionOrMaterialAdapter$ItemViewHolder$$ViewBinder<T extends FoodNewFoodNutritionOrMaterialAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nameTv, "field 'nameTv'");
    target.nameTv = (TextView) finder.castView(view, R.id.nameTv, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.rawMaterialWeightTv, "field 'rawMaterialWeightTv'");
    target.rawMaterialWeightTv = (TextView) finder.castView(view, R.id.rawMaterialWeightTv, "field 'rawMaterialWeightTv'");
  }

  @Override
  public void unbind(T target) {
    target.nameTv = null;
    target.rawMaterialWeightTv = null;
  }
}
