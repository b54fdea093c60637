/*
 * Connects StartPlanActivity's layout to its fields and click handlers. bind looks up each view by
 * id in source, casts it to the field's type and stores it on target. For the five clickable views
 * it also installs a debounced listener that calls the matching on-click method. unbind clears the
 * same seven fields so target no longer holds the views.
 */
package com.torravel.health.twentyoneplan.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torravel.health.R;

public class StartPlanActivity$$ViewBinder<T extends StartPlanActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent from the layout, and the description string names
    // the expected field and method in that failure. The same found view serves both the field and
    // the listener.
    view = finder.findRequiredView(source, R.id.edplan, "field 'edPlan' and method 'onClickPlan'");
    target.edPlan = finder.castView(view, R.id.edplan, "field 'edPlan'");
    // DebouncingOnClickListener drops further clicks until it re-enables itself on the next
    // main-thread message, so a quick double tap calls onClickPlan once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickPlan();
      }
    });
    // The two lists get no listener here; taps on their items go through the adapters set up in
    // StartPlanActivity.
    target.planRv = finder.castView(finder.findRequiredView(source, R.id.planRv, "field 'planRv'"), R.id.planRv, "field 'planRv'");
    view = finder.findRequiredView(source, R.id.edprofession, "field 'edProfession' and method 'onClickProfession'");
    target.edProfession = finder.castView(view, R.id.edprofession, "field 'edProfession'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickProfession();
      }
    });
    target.professionRv = finder.castView(finder.findRequiredView(source, R.id.professionRv, "field 'professionRv'"), R.id.professionRv, "field 'professionRv'");
    view = finder.findRequiredView(source, R.id.edmeasurement, "field 'measurementEd' and method 'onClickSelectData'");
    target.measurementEd = finder.castView(view, R.id.edmeasurement, "field 'measurementEd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickSelectData();
      }
    });
    view = finder.findRequiredView(source, R.id.start_plan, "field 'startBtn' and method 'onClickStartPlan'");
    target.startBtn = finder.castView(view, R.id.start_plan, "field 'startBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickStartPlan();
      }
    });
    view = finder.findRequiredView(source, R.id.historyTv, "field 'historyTv' and method 'onClickHistoryPlan'");
    target.historyTv = finder.castView(view, R.id.historyTv, "field 'historyTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickHistoryPlan();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.edPlan = null;
    target.planRv = null;
    target.edProfession = null;
    target.professionRv = null;
    target.measurementEd = null;
    target.startBtn = null;
    target.historyTv = null;
  }
}
