/*
 * Binds the required dividerLine view into BaseBottomDialog after the parent binder's views, and
 * clears that field on unbind so the dialog stops referencing the view.
 */
package com.torravel.health.other.widget.dialog;

import android.view.View;

import butterknife.ButterKnife;

import com.torravel.health.R;

public class BaseBottomDialog$$ViewBinder<T extends BaseBottomDialog> extends BaseDialog$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.dividerLine, "field 'dividerLine'");
    target.dividerLine = view;
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.dividerLine = null;
  }
}
