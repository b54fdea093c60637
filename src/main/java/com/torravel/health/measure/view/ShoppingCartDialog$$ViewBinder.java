/*
 * Generated ButterKnife binder that first lets the base dialog binder bind its views, then
 * attaches a debounced click handler to chooseTv that calls onClickChooseTv on the dialog.
 */
package com.torravel.health.measure.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torravel.health.R;
import com.torravel.health.other.widget.dialog.BaseBottomDialog$$ViewBinder;

public class ShoppingCartDialog$$ViewBinder<T extends ShoppingCartDialog> extends BaseBottomDialog$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // findRequiredView fails if the layout has no chooseTv, and the description string names
        // the bound method in that error.
        view = finder.findRequiredView(source, R.id.chooseTv, "method 'onClickChooseTv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickChooseTv();
            }
        });
    }

    @Override public void unbind(T target) {
        super.unbind(target);

    }
}
