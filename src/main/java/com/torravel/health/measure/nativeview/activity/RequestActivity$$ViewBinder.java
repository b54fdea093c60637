/*
 * Binds the request dialog's views: the content text, the cancel and confirm buttons and the
 * button bar are found by resource id and assigned to the activity's fields. Each button is routed
 * through a debounced listener to its handler, and unbind nulls all four fields.
 */
package com.torravel.health.measure.nativeview.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torravel.health.R;

public class RequestActivity$$ViewBinder<T extends RequestActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.contentTv, "field 'contentTv'");
    target.contentTv = finder.castView(view, R.id.contentTv, "field 'contentTv'");
    view = finder.findRequiredView(source, R.id.cancelBtn, "field 'cancelBtn' and method 'onCancelClick'");
    target.cancelBtn = finder.castView(view, R.id.cancelBtn, "field 'cancelBtn'");
    // DebouncingOnClickListener drops a second click that arrives before the main thread runs the
    // reset it posts after the first, so a quick double tap calls onCancelClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCancelClick();
      }
    });
    view = finder.findRequiredView(source, R.id.confirmBtn, "field 'confirmBtn' and method 'onConfirmClick'");
    target.confirmBtn = finder.castView(view, R.id.confirmBtn, "field 'confirmBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onConfirmClick();
      }
    });
    view = finder.findRequiredView(source, R.id.buttonBar, "field 'buttonBar'");
    target.buttonBar = finder.castView(view, R.id.buttonBar, "field 'buttonBar'");
  }

  @Override public void unbind(T target) {
    target.contentTv = null;
    target.cancelBtn = null;
    target.confirmBtn = null;
    target.buttonBar = null;
  }
}
