/*
 * Wires the confirmBtn click to IntValuePickerDialog.onConfirmClick after the parent picker binder
 * has bound its own views. The button is required, so binding fails if the layout lacks it. unbind
 * only defers to the parent, because no field is stored here.
 */
package com.torravel.health.other.widget.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torravel.health.R;

public class IntValuePickerDialog$$ViewBinder<T extends com.torravel.health.other.widget.dialog.IntValuePickerDialog> extends com.torravel.health.other.widget.datapicker.BaseDataPickerDialog$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.confirmBtn, "method 'onConfirmClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onConfirmClick();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

  }
}
