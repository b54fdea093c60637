/*
 * Connects HistoryPlanActivity's view fields to the views in its layout and wires the previous and
 * next arrows to its click handlers. bind looks up every id in source, casts it to the field's
 * type and stores it on target; unbind clears the same thirteen fields so the activity stops
 * referencing its views. bind must run after the layout is in place, because every lookup is
 * required.
 */
package com.torravel.health.twentyoneplan.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torravel.health.R;

public class HistoryPlanActivity$$ViewBinder<T extends HistoryPlanActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * target is final so the anonymous listeners below can call back into it. findRequiredView
   * throws if an id is missing from source, and the quoted description names the field in that
   * error message.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bgView, "field 'bgView'");
    target.bgView = finder.castView(view, R.id.bgView, "field 'bgView'");
    view = finder.findRequiredView(source, R.id.noHistoryTv, "field 'noHistoryTv'");
    target.noHistoryTv = finder.castView(view, R.id.noHistoryTv, "field 'noHistoryTv'");
    view = finder.findRequiredView(source, R.id.examContainer, "field 'examContainer'");
    target.examContainer = finder.castView(view, R.id.examContainer, "field 'examContainer'");
    view = finder.findRequiredView(source, R.id.planTv, "field 'planTv'");
    target.planTv = finder.castView(view, R.id.planTv, "field 'planTv'");
    view = finder.findRequiredView(source, R.id.proTv, "field 'proTv'");
    target.proTv = finder.castView(view, R.id.proTv, "field 'proTv'");
    view = finder.findRequiredView(source, R.id.titleTv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.titleTv, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.planChart, "field 'planChart'");
    target.planChart = finder.castView(view, R.id.planChart, "field 'planChart'");
    view = finder.findRequiredView(source, R.id.progressView, "field 'progressView'");
    target.progressView = finder.castView(view, R.id.progressView, "field 'progressView'");
    view = finder.findRequiredView(source, R.id.columnChartView, "field 'columnChartView'");
    target.columnChartView = finder.castView(view, R.id.columnChartView, "field 'columnChartView'");
    view = finder.findRequiredView(source, R.id.contentTv, "field 'contentTv'");
    target.contentTv = finder.castView(view, R.id.contentTv, "field 'contentTv'");
    view = finder.findRequiredView(source, R.id.summarizeTv, "field 'summarizeTv'");
    target.summarizeTv = finder.castView(view, R.id.summarizeTv, "field 'summarizeTv'");
    view = finder.findRequiredView(source, R.id.prevBtn, "field 'prevBtn' and method 'onPrevClicked'");
    target.prevBtn = finder.castView(view, R.id.prevBtn, "field 'prevBtn'");
    // DebouncingOnClickListener drops taps that arrive before an earlier tap has been handled, so
    // rapid repeated taps on an arrow are collapsed rather than each paging the report.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onPrevClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.nextBtn, "field 'nextBtn' and method 'onNextClicked'");
    target.nextBtn = finder.castView(view, R.id.nextBtn, "field 'nextBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onNextClicked();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.bgView = null;
    target.noHistoryTv = null;
    target.examContainer = null;
    target.planTv = null;
    target.proTv = null;
    target.titleTv = null;
    target.planChart = null;
    target.progressView = null;
    target.columnChartView = null;
    target.contentTv = null;
    target.summarizeTv = null;
    target.prevBtn = null;
    target.nextBtn = null;
  }
}
