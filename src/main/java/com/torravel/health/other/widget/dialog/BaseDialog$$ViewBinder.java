/*
 * Binds the dialogBtnBar button bar of a BaseDialog from its layout and sets the field back to
 * null on unbind.
 */
package com.torravel.health.other.widget.dialog;

import android.view.View;

import butterknife.ButterKnife;

import com.dravanex.health.R;

public class BaseDialog$$ViewBinder<T extends com.torravel.health.other.widget.dialog.BaseDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dialog_btn_bar, "field 'dialogBtnBar'");
    target.dialogBtnBar = finder.castView(view, R.id.dialog_btn_bar, "field 'dialogBtnBar'");
  }

  @Override public void unbind(T target) {
    // After unbind, any later refresh of the buttons would meet a null bar.
    target.dialogBtnBar = null;
  }
}
