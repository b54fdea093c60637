/*
 * Binds CustomTextDialog's mTextView to the R.id.text_hint view after the base dialog's bindings
 * are made. On unbind it clears the field after the base unbind, so the dialog no longer holds the
 * view.
 */
package com.torravel.health.measure.nativeview.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torravel.health.R;
import com.torravel.health.other.widget.dialog.BaseCustomDialog$$ViewBinder;

public class CustomTextDialog$$ViewBinder<T extends CustomTextDialog> extends BaseCustomDialog$$ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // findRequiredView throws if text_hint is missing from the source layout, and names
        // mTextView in its message.
        view = finder.findRequiredView(source, R.id.text_hint, "field 'mTextView'");
        target.mTextView = (TextView) finder.castView(view, R.id.text_hint, "field 'mTextView'");
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        target.mTextView = null;
    }
}
