/*
 * Binds the nutrition row holder's name label, input field and unit label by id. A missing id
 * makes findRequiredView fail with the quoted field description. castView converts each view to
 * its field type, and unbind sets all three fields back to null.
 */
package com.torravel.health.dietexercise.view.adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torravel.health.R;

public class FoodNewFoodNutritionAdapter$NutritionViewHolder$$ViewBinder<T extends FoodNewFoodNutritionAdapter.NutritionViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nameTv, "field 'nameTv'");
    target.nameTv = (TextView) finder.castView(view, R.id.nameTv, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.inputEt, "field 'inputEt'");
    target.inputEt = (EditText) finder.castView(view, R.id.inputEt, "field 'inputEt'");
    view = finder.findRequiredView(source, R.id.unitTv, "field 'unitTv'");
    target.unitTv = (TextView) finder.castView(view, R.id.unitTv, "field 'unitTv'");
  }

  @Override
  public void unbind(T target) {
    target.nameTv = null;
    target.inputEt = null;
    target.unitTv = null;
  }
}
