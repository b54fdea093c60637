/*
 * Binds the material row holder's two text views by id. findRequiredView fails with the quoted
 * field description when an id is absent, and castView converts each view to its field type.
 * unbind nulls both fields so the holder stops referring to the row's views.
 */
package com.torravel.health.dietexercise.view.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torravel.health.R;

public class FoodNewFoodMaterialAdapter$MaterialViewHolder$$ViewBinder<T extends FoodNewFoodMaterialAdapter.MaterialViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nameTv, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.nameTv, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.rawMaterialWeightTv, "field 'rawMaterialWeightTv'");
    target.rawMaterialWeightTv = finder.castView(view, R.id.rawMaterialWeightTv, "field 'rawMaterialWeightTv'");
  }

  @Override
  public void unbind(T target) {
    target.nameTv = null;
    target.rawMaterialWeightTv = null;
  }
}
