/*
 * Binds the register screen's layout views to UserRegisterActivity fields and routes their clicks
 * to its handler methods, then clears those fields again. bind looks up each view in source
 * through the Finder, casts it to the field's declared type and, for the ten clickable views,
 * installs a DebouncingOnClickListener that forwards to one target method. unbind nulls the same
 * seventeen fields that bind sets, so bind must run before the activity touches any of them.
 */
package com.torravel.health.user.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torravel.health.R;

/**
 * The type bound T lets one binder serve UserRegisterActivity and any subclass of it, while still
 * reaching its package-private fields.
 */
public class UserRegisterActivity$$ViewBinder<T extends UserRegisterActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws with the quoted description if the id is absent from source, and
   * castView throws if the view is not of the field's type, so a layout mismatch fails here rather
   * than later as a null or cast error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every clickable view so that the listener is attached to exactly the
    // instance that was just stored in the field.
    View view;
    view = finder.findRequiredView(source, R.id.locationRly, "field 'locationRly' and method 'onClickLocationRly'");
    target.locationRly = finder.castView(view, R.id.locationRly, "field 'locationRly'");
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a quick double tap reaches
    // onClickLocationRly once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickLocationRly();
      }
    });
    // Views without a click handler are found and cast in one expression, with no local kept.
    target.locationTv = finder.castView(finder.findRequiredView(source, R.id.locationTv, "field 'locationTv'"), R.id.locationTv, "field 'locationTv'");
    target.phoneEt = finder.castView(finder.findRequiredView(source, R.id.phoneEt, "field 'phoneEt'"), R.id.phoneEt, "field 'phoneEt'");
    target.verificationCodeEt = finder.castView(finder.findRequiredView(source, R.id.verificationCodeEt, "field 'verificationCodeEt'"), R.id.verificationCodeEt, "field 'verificationCodeEt'");
    target.passWordEt = finder.castView(finder.findRequiredView(source, R.id.passWordEt, "field 'passWordEt'"), R.id.passWordEt, "field 'passWordEt'");
    target.invitationCodeEt = finder.castView(finder.findRequiredView(source, R.id.invitationCodeEt, "field 'invitationCodeEt'"), R.id.invitationCodeEt, "field 'invitationCodeEt'");
    target.verificationCodeStatusIv = finder.castView(finder.findRequiredView(source, R.id.verificationCodeStatusIv, "field 'verificationCodeStatusIv'"), R.id.verificationCodeStatusIv, "field 'verificationCodeStatusIv'");
    // The voice-code link and the SMS code button both end up in the activity's getPermission,
    // with a different flag.
    view = finder.findRequiredView(source, R.id.speechVerificationTv, "field 'speechVerificationTv' and method 'onClickSpeech'");
    target.speechVerificationTv = finder.castView(view, R.id.speechVerificationTv, "field 'speechVerificationTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickSpeech();
      }
    });
    view = finder.findRequiredView(source, R.id.qqRegisterBtn, "field 'qqRegisterBtn' and method 'onClickQQqRegisterBtn'");
    target.qqRegisterBtn = finder.castView(view, R.id.qqRegisterBtn, "field 'qqRegisterBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickQQqRegisterBtn();
      }
    });
    view = finder.findRequiredView(source, R.id.weixinRegisterBtn, "field 'weixinRegisterBtn' and method 'onClickWeixinRegisterBtn'");
    target.weixinRegisterBtn = finder.castView(view, R.id.weixinRegisterBtn, "field 'weixinRegisterBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickWeixinRegisterBtn();
      }
    });
    view = finder.findRequiredView(source, R.id.weiboRegisterBtn, "field 'weiboRegisterBtn' and method 'onClickWeiboRegisterBtn'");
    target.weiboRegisterBtn = finder.castView(view, R.id.weiboRegisterBtn, "field 'weiboRegisterBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickWeiboRegisterBtn();
      }
    });
    view = finder.findRequiredView(source, R.id.nextBtn, "field 'nextBtn' and method 'onClickNextBtn'");
    target.nextBtn = finder.castView(view, R.id.nextBtn, "field 'nextBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickNextBtn();
      }
    });
    view = finder.findRequiredView(source, R.id.codeBtn, "field 'codeBtn' and method 'onClickCodeButton'");
    target.codeBtn = finder.castView(view, R.id.codeBtn, "field 'codeBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickCodeButton();
      }
    });
    view = finder.findRequiredView(source, R.id.agree, "field 'agree' and method 'onClickAgree'");
    target.agree = finder.castView(view, R.id.agree, "field 'agree'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickAgree();
      }
    });
    // The layout id and the field name differ here, so the description string names the field,
    // which is what a failure message will show.
    view = finder.findRequiredView(source, R.id.tv_user_protocol, "field 'protocolTv' and method 'onClickProtocol'");
    target.protocolTv = finder.castView(view, R.id.tv_user_protocol, "field 'protocolTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickProtocol();
      }
    });
    // The field name is spelled privicyTv, and the description string follows that spelling, not
    // the id's.
    view = finder.findRequiredView(source, R.id.tv_privacy_policy, "field 'privicyTv' and method 'onClickPrivicy'");
    target.privicyTv = finder.castView(view, R.id.tv_privacy_policy, "field 'privicyTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickPrivicy();
      }
    });
    // agreeLl has no listener of its own; its background is switched by the click handler of
    // agree.
    target.agreeLl = finder.castView(finder.findRequiredView(source, R.id.agreeLl, "field 'agreeLl'"), R.id.agreeLl, "field 'agreeLl'");
  }

  /**
   * Only the field references are cleared; the listeners stay on the views, so a click after
   * unbind would still call the target method.
   */
  @Override public void unbind(T target) {
    target.locationRly = null;
    target.locationTv = null;
    target.phoneEt = null;
    target.verificationCodeEt = null;
    target.passWordEt = null;
    target.invitationCodeEt = null;
    target.verificationCodeStatusIv = null;
    target.speechVerificationTv = null;
    target.qqRegisterBtn = null;
    target.weixinRegisterBtn = null;
    target.weiboRegisterBtn = null;
    target.nextBtn = null;
    target.codeBtn = null;
    target.agree = null;
    target.protocolTv = null;
    target.privicyTv = null;
    target.agreeLl = null;
  }
}
