/*
 * Binds a FoodSecondQueryActivity's search view and list from the source, and reads the list
 * divider color from the source's resources into divideColor. unbind clears only the two view
 * fields; the color is a plain int and stays as it is.
 */
package com.torravel.health.dietexercise.view.activity;

import android.content.Context;
import android.view.View;

import butterknife.ButterKnife;

import com.torravel.health.R;

public class FoodSecondQueryActivity$$ViewBinder<T extends com.torravel.health.dietexercise.view.activity.FoodSecondQueryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    Context context = finder.getContext(source);
    view = finder.findRequiredView(source, R.id.foodSearch, "field 'foodSearch'");
    target.foodSearch = finder.castView(view, R.id.foodSearch, "field 'foodSearch'");
    view = finder.findRequiredView(source, R.id.food_levelLv, "field 'foodLevelLv'");
    target.foodLevelLv = finder.castView(view, R.id.food_levelLv, "field 'foodLevelLv'");
    // The color is resolved once at bind time through the context obtained from the finder.
    target.divideColor = context.getResources().getColor(R.color.list_divider_color);
  }

  @Override public void unbind(T target) {
    target.foodSearch = null;
    target.foodLevelLv = null;
  }
}
