/*
 * Wires the start-page setting layout to AppHomePageActivity. bind fills seven view fields and
 * makes the two frame layouts clickable, passing the tapped view to the matching handler. unbind
 * resets all seven fields to null. Every lookup is required, so a missing id or a view of the
 * wrong type makes bind fail at once.
 */
package com.torravel.health.system.view.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.torravel.health.R;
import com.torravel.health.other.widget.titlebar.TitleBar;

public class AppHomePageActivity$$ViewBinder<T extends com.torravel.health.system.view.activity.AppHomePageActivity> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    target.titleBar = finder.castView((View) finder.findRequiredView(source, R.id.titleBar, "field 'titleBar'"), R.id.titleBar, "field 'titleBar'");
    View view;
    // The frame is both a field and a click target, so one lookup serves both: the found view is
    // cast into the field and then given the listener.
    view = finder.findRequiredView(source, R.id.measureFly, "field 'measureFly' and method 'onClickMeasureFly'");
    target.measureFly = finder.castView(view, R.id.measureFly, "field 'measureFly'");
    // The debouncing listener drops rapid repeat clicks until the main thread has moved on, so a
    // quick double tap runs the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMeasureFly(p0);
      }
    });
    target.measureIv = finder.castView((View) finder.findRequiredView(source, R.id.measureIv, "field 'measureIv'"), R.id.measureIv, "field 'measureIv'");
    target.chooseMeasureIv = finder.castView((View) finder.findRequiredView(source, R.id.chooseMeasureIv, "field 'chooseMeasureIv'"), R.id.chooseMeasureIv, "field 'chooseMeasureIv'");
    view = finder.findRequiredView(source, R.id.airhealthFly, "field 'airhealthFly' and method 'onClickAirhealthFly'");
    target.airhealthFly = finder.castView(view, R.id.airhealthFly, "field 'airhealthFly'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAirhealthFly(p0);
      }
    });
    target.airhealthIv = finder.castView((View) finder.findRequiredView(source, R.id.airhealthIv, "field 'airhealthIv'"), R.id.airhealthIv, "field 'airhealthIv'");
    target.chooseAirhealthIv = finder.castView((View) finder.findRequiredView(source, R.id.chooseAirhealthIv, "field 'chooseAirhealthIv'"), R.id.chooseAirhealthIv, "field 'chooseAirhealthIv'");
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared here; the click listeners stay attached to the views.
    target.titleBar = null;
    target.measureFly = null;
    target.measureIv = null;
    target.chooseMeasureIv = null;
    target.airhealthFly = null;
    target.airhealthIv = null;
    target.chooseAirhealthIv = null;
  }
}
