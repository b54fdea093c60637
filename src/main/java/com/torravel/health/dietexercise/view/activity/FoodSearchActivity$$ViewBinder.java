/*
 * Binds the search screen's five views from the source into a FoodSearchActivity's fields, and
 * routes taps on the search button and the add text to the activity's onClickSearch and
 * onClickAddTv. Each view is looked up with findRequiredView and cast into its field. unbind
 * clears the same five fields.
 */
package com.torravel.health.dietexercise.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torravel.health.R;

public class FoodSearchActivity$$ViewBinder<T extends com.torravel.health.dietexercise.view.activity.FoodSearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.searchEdit, "field 'searchEd'");
    target.searchEd = finder.castView(view, R.id.searchEdit, "field 'searchEd'");
    // The one looked-up view is used both for the field and for the click listener below.
    view = finder.findRequiredView(source, R.id.searchBtn, "field 'searchBtn' and method 'onClickSearch'");
    target.searchBtn = finder.castView(view, R.id.searchBtn, "field 'searchBtn'");
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, so a double tap does not send two search requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClickSearch();
      }
    });
    view = finder.findRequiredView(source, R.id.foodSearchLv, "field 'lv'");
    target.lv = finder.castView(view, R.id.foodSearchLv, "field 'lv'");
    view = finder.findRequiredView(source, R.id.noSearchTv, "field 'noSearchTv'");
    target.noSearchTv = finder.castView(view, R.id.noSearchTv, "field 'noSearchTv'");
    view = finder.findRequiredView(source, R.id.addTv, "field 'addTv' and method 'onClickAddTv'");
    target.addTv = finder.castView(view, R.id.addTv, "field 'addTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClickAddTv();
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.searchEd = null;
    target.searchBtn = null;
    target.lv = null;
    target.noSearchTv = null;
    target.addTv = null;
  }
}
