/*
 * Connects LoginActivity's annotated fields and click handlers to the views of its inflated layout
 * through Butter Knife. bind() looks up each view by id and casts it into the matching field on
 * the target. For ids that carry a handler, it also attaches a listener that forwards the click to
 * the target's method. unbind() clears the fields again, so any code that reads those fields must
 * run between the two calls.
 */
package com.torravel.health.user.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torravel.health.R;

// Generated code from Butter Knife. Do not modify!
public class LoginActivity$$ViewBinder<T extends com.torravel.health.user.view.activity.LoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * For each id, findRequiredView fails with an error naming the quoted field or method when the
   * view is absent, so a layout that drops an id breaks binding instead of leaving a null field;
   * the single local view is reused for every lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.usernameEt, "field 'mUsernameEt'");
    target.mUsernameEt = finder.castView(view, R.id.usernameEt, "field 'mUsernameEt'");
    // The password field is bound to the codeEt id, so whatever the layout puts under codeEt is
    // what LoginActivity reads as the password.
    view = finder.findRequiredView(source, R.id.codeEt, "field 'mPasswordEt'");
    target.mPasswordEt = finder.castView(view, R.id.codeEt, "field 'mPasswordEt'");
    view = finder.findRequiredView(source, R.id.loginBtn, "field 'loginBtn' and method 'onLoginBtnClick'");
    target.loginBtn = finder.castView(view, R.id.loginBtn, "field 'loginBtn'");
    // DebouncingOnClickListener drops a further click that arrives before the main thread has
    // finished handling the current one, so a quick double tap on login forwards one call rather
    // than two.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onLoginBtnClick();
        }
      });
    view = finder.findRequiredView(source, R.id.bgImageView, "field 'bgImageView'");
    target.bgImageView = finder.castView(view, R.id.bgImageView, "field 'bgImageView'");
    view = finder.findRequiredView(source, R.id.agree, "field 'agree' and method 'onClickAgree'");
    target.agree = finder.castView(view, R.id.agree, "field 'agree'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickAgree();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_user_protocol, "field 'protocolTv' and method 'onClickProtocol'");
    target.protocolTv = finder.castView(view, R.id.tv_user_protocol, "field 'protocolTv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickProtocol();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_privacy_policy, "field 'privicyTv' and method 'onClickPrivicy'");
    target.privicyTv = finder.castView(view, R.id.tv_privacy_policy, "field 'privicyTv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickPrivicy();
        }
      });
    view = finder.findRequiredView(source, R.id.agreeLl, "field 'agreeLl'");
    target.agreeLl = finder.castView(view, R.id.agreeLl, "field 'agreeLl'");
    // From here the ids carry only handlers and no fields, so these views are looked up and given
    // listeners but never stored on the target.
    view = finder.findRequiredView(source, R.id.forgotPwdTv, "method 'onForgotPwdClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onForgotPwdClick();
        }
      });
    view = finder.findRequiredView(source, R.id.weixin_login, "method 'onClickWeiXinLogin'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickWeiXinLogin();
        }
      });
    view = finder.findRequiredView(source, R.id.qq_login, "method 'onClickQqLogin'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickQqLogin();
        }
      });
    view = finder.findRequiredView(source, R.id.weibo_login, "method 'onClickWeiboLogin'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickWeiboLogin();
        }
      });
  }

  /**
   * Only the fields set in bind are nulled; listeners already attached to the views stay in place
   * and still point at the target.
   */
  @Override public void unbind(T target) {
    target.mUsernameEt = null;
    target.mPasswordEt = null;
    target.loginBtn = null;
    target.bgImageView = null;
    target.agree = null;
    target.protocolTv = null;
    target.privicyTv = null;
    target.agreeLl = null;
  }
}
