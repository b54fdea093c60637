/*
 * Binds the upgrade dialog's six views to the activity's fields and routes taps on the cancel and
 * confirm buttons to the activity's handlers. Each view is looked up with findRequiredView, which
 * fails with the quoted description when the id is missing. Each button's listener is attached to
 * the view returned by that lookup, so it must directly follow it. Unbind clears the six fields
 * but leaves the click listeners on the views.
 */
package com.torravel.health.main.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torravel.health.R;

public class UpgradeActivity$$ViewBinder<T extends UpgradeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.contentTv, "field 'contentTv'");
    target.contentTv = finder.castView(view, R.id.contentTv, "field 'contentTv'");
    view = finder.findRequiredView(source, R.id.progressTv, "field 'progressTv'");
    target.progressTv = finder.castView(view, R.id.progressTv, "field 'progressTv'");
    view = finder.findRequiredView(source, R.id.cancelBtn, "field 'cancelBtn' and method 'onCancelClick'");
    target.cancelBtn = finder.castView(view, R.id.cancelBtn, "field 'cancelBtn'");
    // A debouncing listener drops repeated taps that arrive in quick succession, so a double tap
    // runs onCancelClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCancelClick();
      }
    });
    view = finder.findRequiredView(source, R.id.confirmBtn, "field 'confirmBtn' and method 'onConfirmClick'");
    target.confirmBtn = finder.castView(view, R.id.confirmBtn, "field 'confirmBtn'");
    // Debounced the same way, so a double tap on confirm does not call onConfirmClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onConfirmClick();
      }
    });
    view = finder.findRequiredView(source, R.id.buttonBar, "field 'buttonBar'");
    target.buttonBar = finder.castView(view, R.id.buttonBar, "field 'buttonBar'");
    view = finder.findRequiredView(source, R.id.captionProgressBar, "field 'captionProgressBar'");
    target.captionProgressBar = finder.castView(view, R.id.captionProgressBar, "field 'captionProgressBar'");
  }

  @Override public void unbind(T target) {
    target.contentTv = null;
    target.progressTv = null;
    target.cancelBtn = null;
    target.confirmBtn = null;
    target.buttonBar = null;
    target.captionProgressBar = null;
  }
}
