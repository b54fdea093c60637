/*
 * Connects the bind-phone layout to its activity: bind looks up nine views by resource ID, stores
 * each in a field of the target, and gives five of them click listeners that call the target's
 * handler methods. unbind clears the same nine fields. Binding has to happen after the layout
 * exists and before any handler runs, because the handlers read these fields.
 */
package com.torravel.health.user.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torravel.health.R;

public class BindPhoneActivity$$ViewBinder<T extends BindPhoneActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for each view that gets both a field and a click listener, so the listener goes on
    // the same view that was stored.
    View view;
    // findRequiredView fails with an error naming this description if the layout has no view with
    // this ID. castView then converts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.locationRly, "field 'locationRly' and method 'onClickLocationRly'");
    target.locationRly = finder.castView(view, R.id.locationRly, "field 'locationRly'");
    // The debouncing listener drops clicks that arrive right after an accepted one, so a fast
    // double tap calls the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLocationRly();
      }
    });
    target.locationTv = finder.castView(finder.findRequiredView(source, R.id.locationTv, "field 'locationTv'"), R.id.locationTv, "field 'locationTv'");
    view = finder.findRequiredView(source, R.id.speechVerificationTv, "field 'speechVerificationTv' and method 'onClickSpeech'");
    target.speechVerificationTv = finder.castView(view, R.id.speechVerificationTv, "field 'speechVerificationTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSpeech();
      }
    });
    target.accountEt = finder.castView(finder.findRequiredView(source, R.id.accountEt, "field 'accountEt'"), R.id.accountEt, "field 'accountEt'");
    target.codeEt = finder.castView(finder.findRequiredView(source, R.id.codeEt, "field 'codeEt'"), R.id.codeEt, "field 'codeEt'");
    target.codeStatusIv = finder.castView(finder.findRequiredView(source, R.id.codeStatusIv, "field 'codeStatusIv'"), R.id.codeStatusIv, "field 'codeStatusIv'");
    view = finder.findRequiredView(source, R.id.codeButton, "field 'codeButton' and method 'onClickCodeButton'");
    target.codeButton = finder.castView(view, R.id.codeButton, "field 'codeButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCodeButton();
      }
    });
    view = finder.findRequiredView(source, R.id.bindBtn, "field 'bindBtn' and method 'bandLogin'");
    target.bindBtn = finder.castView(view, R.id.bindBtn, "field 'bindBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bandLogin();
      }
    });
    view = finder.findRequiredView(source, R.id.realNameTv, "field 'realNameTv' and method 'onClickRealNameTv'");
    target.realNameTv = finder.castView(view, R.id.realNameTv, "field 'realNameTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRealNameTv();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared. The click listeners set in bind stay on the views and still
    // refer to the target.
    target.locationRly = null;
    target.locationTv = null;
    target.speechVerificationTv = null;
    target.accountEt = null;
    target.codeEt = null;
    target.codeStatusIv = null;
    target.codeButton = null;
    target.bindBtn = null;
    target.realNameTv = null;
  }
}
