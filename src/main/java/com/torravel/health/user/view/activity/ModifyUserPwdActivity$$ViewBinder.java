/*
 * Wires ModifyUserPwdActivity's views to its fields with ButterKnife. bind finds each required
 * view by id in source and casts it into the matching target field. It also gives the confirm
 * button a click listener that calls onConfirmClick. unbind clears the same three fields.
 */
package com.torravel.health.user.view.activity;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torravel.health.R;
import com.torravel.health.other.widget.edittext.PasswordEditText;

public class ModifyUserPwdActivity$$ViewBinder<T extends ModifyUserPwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.oldPwd, "field 'oldPwdEd'");
    target.oldPwdEd = finder.castView(view, R.id.oldPwd, "field 'oldPwdEd'");
    view = finder.findRequiredView(source, R.id.newPwd, "field 'newPwdEd'");
    target.newPwdEd = finder.castView(view, R.id.newPwd, "field 'newPwdEd'");
    view = finder.findRequiredView(source, R.id.upDatePwdBtn, "field 'upDatePwdBtn' and method 'onConfirmClick'");
    target.upDatePwdBtn = finder.castView(view, R.id.upDatePwdBtn, "field 'upDatePwdBtn'");
    // The listener goes on the found view itself. DebouncingOnClickListener ignores further clicks
    // until it re-enables itself, which guards against a rapid double tap submitting twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onConfirmClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.oldPwdEd = null;
    target.newPwdEd = null;
    target.upDatePwdBtn = null;
  }
}
