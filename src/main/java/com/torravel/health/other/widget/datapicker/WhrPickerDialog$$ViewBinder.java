/*
 * Connects a WhrPickerDialog's confirm button to onConfirmClick after the parent binder has bound
 * the base views; unbind only delegates, since nothing is stored.
 */
package com.torravel.health.other.widget.datapicker;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torravel.health.R;

public class WhrPickerDialog$$ViewBinder<T extends WhrPickerDialog> extends BaseDataPickerDialog$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.confirmBtn, "method 'onConfirmClick'");
    // Debouncing drops rapid repeat taps, so the listener is not called twice for one press.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onConfirmClick();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

  }
}
