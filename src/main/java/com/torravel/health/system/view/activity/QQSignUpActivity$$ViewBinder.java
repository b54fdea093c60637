/*
 * Looks up each view the sign-up screen needs in the given source, stores it in the activity's
 * matching field, and attaches click listeners that call the activity's handler methods. bind must
 * run before any of these fields is used, and unbind clears the same fields afterward. Every
 * lookup is required, so if the layout lacks one of these ids, bind fails instead of leaving a
 * field null.
 */
package com.torravel.health.system.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torravel.health.R;

public class QQSignUpActivity$$ViewBinder<T extends com.torravel.health.system.view.activity.QQSignUpActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The same view instance is used for the field and for the click listener, so the listener
    // goes on the view that was stored.
    view = finder.findRequiredView(source, R.id.locationRly, "field 'locationRly' and method 'onClickLocationRly'");
    target.locationRly = finder.castView(view, R.id.locationRly, "field 'locationRly'");
    // DebouncingOnClickListener drops clicks that arrive while an earlier one is still being
    // handled, so a burst of taps calls onClickLocationRly only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLocationRly();
      }
    });
    view = finder.findRequiredView(source, R.id.locationTv, "field 'locationTv'");
    target.locationTv = finder.castView(view, R.id.locationTv, "field 'locationTv'");
    view = finder.findRequiredView(source, R.id.ed_smsNumber, "field 'smsNumber'");
    target.smsNumber = finder.castView(view, R.id.ed_smsNumber, "field 'smsNumber'");
    view = finder.findRequiredView(source, R.id.codeBtn, "field 'codeBtn' and method 'onClickCodeButton'");
    target.codeBtn = finder.castView(view, R.id.codeBtn, "field 'codeBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCodeButton();
      }
    });
    view = finder.findRequiredView(source, R.id.phoneNumberEt, "field 'accountPhone'");
    target.accountPhone = finder.castView(view, R.id.phoneNumberEt, "field 'accountPhone'");
    view = finder.findRequiredView(source, R.id.registerPwdEt, "field 'accountPwd'");
    target.accountPwd = finder.castView(view, R.id.registerPwdEt, "field 'accountPwd'");
    view = finder.findRequiredView(source, R.id.speechVerificationTv, "field 'speechVerificationTv' and method 'onClickSpeech'");
    target.speechVerificationTv = finder.castView(view, R.id.speechVerificationTv, "field 'speechVerificationTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSpeech();
      }
    });
    view = finder.findRequiredView(source, R.id.verificationCodeStatusIv, "field 'verificationCodeStatusIv'");
    target.verificationCodeStatusIv = finder.castView(view, R.id.verificationCodeStatusIv, "field 'verificationCodeStatusIv'");
    // The register button is looked up only to attach its listener. The activity has no field for
    // it, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.bt_register, "method 'onRegisterClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegisterClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are dropped here. The listeners set in bind stay on the views.
    target.locationRly = null;
    target.locationTv = null;
    target.smsNumber = null;
    target.codeBtn = null;
    target.accountPhone = null;
    target.accountPwd = null;
    target.speechVerificationTv = null;
    target.verificationCodeStatusIv = null;
  }
}
