/*
 * Binds the jumpTv text view of a BaseCustomDialog after the BaseDialog binder binds dialogBtnBar,
 * and clears both fields again on unbind.
 */
package com.torravel.health.other.widget.dialog;

import android.view.View;

import butterknife.ButterKnife;

import com.dravanex.health.R;

public class BaseCustomDialog$$ViewBinder<T extends com.torravel.health.other.widget.dialog.BaseCustomDialog> extends com.torravel.health.other.widget.dialog.BaseDialog$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binder runs first so dialogBtnBar is bound too; findRequiredView throws if the
    // layout has no jumpTv view.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.jumpTv, "field 'jumpTv'");
    target.jumpTv = finder.castView(view, R.id.jumpTv, "field 'jumpTv'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.jumpTv = null;
  }
}
