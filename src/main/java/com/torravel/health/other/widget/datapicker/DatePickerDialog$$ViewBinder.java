/*
 * Binds the date dialog's confirm button for ButterKnife, after the base binder's own bindings, so
 * its clicks reach onConfirmClick; unbind only defers to the base binder.
 */
package com.torravel.health.other.widget.datapicker;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dravanex.health.R;

public class DatePickerDialog$$ViewBinder<T extends DatePickerDialog> extends BaseDataPickerDialog$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // Fails if the layout has no confirmBtn; the quoted text names the bound method in that
        // error.
        view = finder.findRequiredView(source, R.id.confirmBtn, "method 'onConfirmClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onConfirmClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

    }
}
