/*
 * Binds the five view fields of an OrderMeasureActivity to views from its layout and clears them
 * again. bind looks each id up in the source through the finder and casts it to the field's type,
 * and unbind sets the same fields back to null, so adding a view means touching both methods.
 */
package com.torravel.health.measure.nativeview.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.torravel.health.R;

public class OrderMeasureActivity$$ViewBinder<T extends com.torravel.health.measure.nativeview.activity.OrderMeasureActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent, so every
    // one of these ids must exist in the layout.
    view = finder.findRequiredView(source, R.id.titleBar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.titleBar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.order_measure_timer, "field 'mOrderMeasureTimer'");
    target.mOrderMeasureTimer = finder.castView(view, R.id.order_measure_timer, "field 'mOrderMeasureTimer'");
    view = finder.findRequiredView(source, R.id.order_measure_LL, "field 'mOrderMeasureLL'");
    target.mOrderMeasureLL = finder.castView(view, R.id.order_measure_LL, "field 'mOrderMeasureLL'");
    view = finder.findRequiredView(source, R.id.order_measure_wifi_btn, "field 'mOrderMeasureWifiBtn'");
    target.mOrderMeasureWifiBtn = finder.castView(view, R.id.order_measure_wifi_btn, "field 'mOrderMeasureWifiBtn'");
    view = finder.findRequiredView(source, R.id.order_measure_bg, "field 'mOrderMeasureBg'");
    target.mOrderMeasureBg = finder.castView(view, R.id.order_measure_bg, "field 'mOrderMeasureBg'");
  }

  @Override
  public void unbind(T target) {
    target.mTitleBar = null;
    target.mOrderMeasureTimer = null;
    target.mOrderMeasureLL = null;
    target.mOrderMeasureWifiBtn = null;
    target.mOrderMeasureBg = null;
  }
}
