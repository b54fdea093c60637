/*
 * Connects the nutrients screen's layout to its activity: bind looks up each required view by id,
 * casts it into the target's field, and wires the add button to onAddNutrientsClick through a
 * debouncing click listener.
 */
package com.torravel.health.dietexercise.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torravel.health.R;
import com.torravel.health.other.widget.custombtntextview.SolidBgBtnTextView;

public class FoodNewFoodNutrientsActivity$$ViewBinder<T extends com.torravel.health.dietexercise.view.activity.FoodNewFoodNutrientsActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.inputLv, "field 'inputLv'");
    target.inputLv = finder.castView(view, R.id.inputLv, "field 'inputLv'");
    view = finder.findRequiredView(source, R.id.addBtn, "field 'addBtn' and method 'onAddNutrientsClick'");
    target.addBtn = finder.castView(view, R.id.addBtn, "field 'addBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onAddNutrientsClick();
      }
    });
  }

  @Override public void unbind(T target) {
    // Clearing both fields lets the activity drop its views after unbinding, so they must not be
    // used again until bind runs.
    target.inputLv = null;
    target.addBtn = null;
  }
}
