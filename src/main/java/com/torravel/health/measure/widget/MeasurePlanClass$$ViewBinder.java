/*
 * Connects MeasurePlanClass to its inflated layout. bind looks up five views by id in the source,
 * stores each in the matching field of the target, and attaches click listeners to middleBtn and
 * historyPlanTv that call the target's handlers. unbind clears those fields again.
 */
package com.torravel.health.measure.widget;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torravel.health.R;

public class MeasurePlanClass$$ViewBinder<T extends com.torravel.health.measure.widget.MeasurePlanClass> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception naming the quoted field when the id is absent, so a
    // layout that lacks any of these ids stops binding there.
    view = finder.findRequiredView(source, R.id.planTipTv, "field 'planTipTv'");
    target.planTipTv = finder.castView(view, R.id.planTipTv, "field 'planTipTv'");
    view = finder.findRequiredView(source, R.id.standTv, "field 'standTv'");
    target.standTv = finder.castView(view, R.id.standTv, "field 'standTv'");
    view = finder.findRequiredView(source, R.id.middleBtn, "field 'middleBtn' and method 'onClickMiddleTv'");
    target.middleBtn = finder.castView(view, R.id.middleBtn, "field 'middleBtn'");
    // The debouncing listener drops repeat clicks that arrive before the previous one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickMiddleTv();
      }
    });
    view = finder.findRequiredView(source, R.id.historyPlanTv, "field 'historyPlanTv' and method 'onClickHistoryPlanTv'");
    target.historyPlanTv = finder.castView(view, R.id.historyPlanTv, "field 'historyPlanTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickHistoryPlanTv();
      }
    });
    view = finder.findRequiredView(source, R.id.bottomTv, "field 'bottomTv'");
    target.bottomTv = finder.castView(view, R.id.bottomTv, "field 'bottomTv'");
  }

  /**
   * Only the fields are cleared; the click listeners stay on the views and still reach the target.
   */
  @Override public void unbind(T target) {
    target.planTipTv = null;
    target.standTv = null;
    target.middleBtn = null;
    target.historyPlanTv = null;
    target.bottomTv = null;
  }
}
