/*
 * Connects FoodFirstQueryActivity's tab bar, search box and list to their layout views, and clears
 * them in unbind.
 */
package com.torravel.health.dietexercise.view.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.torravel.health.R;

public class FoodFirstQueryActivity$$ViewBinder<T extends com.torravel.health.dietexercise.view.activity.FoodFirstQueryActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing id makes findRequiredView throw, with the quoted field text in its message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.headTabs, "field 'headTabs'");
    target.headTabs = finder.castView(view, R.id.headTabs, "field 'headTabs'");
    view = finder.findRequiredView(source, R.id.foodSearch, "field 'foodSearch'");
    target.foodSearch = finder.castView(view, R.id.foodSearch, "field 'foodSearch'");
    // The layout id food_levelLv fills the field foodLevelLv.
    view = finder.findRequiredView(source, R.id.food_levelLv, "field 'foodLevelLv'");
    target.foodLevelLv = finder.castView(view, R.id.food_levelLv, "field 'foodLevelLv'");
  }

  @Override public void unbind(T target) {
    target.headTabs = null;
    target.foodSearch = null;
    target.foodLevelLv = null;
  }
}
