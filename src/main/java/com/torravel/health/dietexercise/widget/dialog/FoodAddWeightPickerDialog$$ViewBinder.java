/*
 * ButterKnife view binder for FoodAddWeightPickerDialog. It first binds the base picker's views,
 * then routes confirmBtn clicks to onConfirmClick. Unbind only delegates to the base binder.
 */
package com.torravel.health.dietexercise.widget.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torravel.health.R;
import com.torravel.health.other.widget.datapicker.BaseDataPickerDialog$$ViewBinder;

public class FoodAddWeightPickerDialog$$ViewBinder<T extends FoodAddWeightPickerDialog> extends BaseDataPickerDialog$$ViewBinder<T> {

  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Throws, quoting the method description, if the layout has no confirmBtn.
    view = finder.findRequiredView(source, R.id.confirmBtn, "method 'onConfirmClick'");
    // The debouncing listener drops taps that follow the first within a short window, so
    // onConfirmClick is not run twice.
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
