/*
 * Connects FoodNewFoodMaterialActivity's name and weight inputs, save button and list to their
 * layout views, and routes taps on the save button to onSaveRawMaterialItemClick.
 */
package com.torravel.health.dietexercise.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torravel.health.R;

public class FoodNewFoodMaterialActivity$$ViewBinder<T extends com.torravel.health.dietexercise.view.activity.FoodNewFoodMaterialActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.rawMaterialNameEt, "field 'name'");
    target.name = finder.castView(view, R.id.rawMaterialNameEt, "field 'name'");
    view = finder.findRequiredView(source, R.id.rawWeightEt, "field 'kg'");
    target.kg = finder.castView(view, R.id.rawWeightEt, "field 'kg'");
    // rawBtn is both stored in a field and given the click handler, so the quoted text names both.
    view = finder.findRequiredView(source, R.id.rawBtn, "field 'rawBtn' and method 'onSaveRawMaterialItemClick'");
    target.rawBtn = finder.castView(view, R.id.rawBtn, "field 'rawBtn'");
    // DebouncingOnClickListener drops a tap that arrives while an earlier one is still pending, so
    // a fast double tap saves only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onSaveRawMaterialItemClick();
        }
      });
    view = finder.findRequiredView(source, R.id.rawLv, "field 'rawLv'");
    target.rawLv = finder.castView(view, R.id.rawLv, "field 'rawLv'");
  }

  /**
   * Only the fields are cleared; the click listener stays on the button.
   */
  @Override public void unbind(T target) {
    target.name = null;
    target.kg = null;
    target.rawBtn = null;
    target.rawLv = null;
  }
}
