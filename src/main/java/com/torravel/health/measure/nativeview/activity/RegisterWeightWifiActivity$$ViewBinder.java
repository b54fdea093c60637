/*
 * Binds the weight-registration screen's views. The ruler and confirm button are looked up by
 * resource id and stored in the activity's fields. Taps on the button go through a debounced
 * listener to clickConfirm, and unbind nulls both fields so the activity no longer holds the
 * views.
 */
package com.torravel.health.measure.nativeview.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torravel.health.R;

public class RegisterWeightWifiActivity$$ViewBinder<T extends RegisterWeightWifiActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rulerView, "field 'rulerView'");
    target.rulerView = finder.castView(view, R.id.rulerView, "field 'rulerView'");
    view = finder.findRequiredView(source, R.id.sureBtn, "field 'sureBtn' and method 'clickConfirm'");
    target.sureBtn = finder.castView(view, R.id.sureBtn, "field 'sureBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickConfirm();
      }
    });
  }

  @Override public void unbind(T target) {
    target.rulerView = null;
    target.sureBtn = null;
  }
}
