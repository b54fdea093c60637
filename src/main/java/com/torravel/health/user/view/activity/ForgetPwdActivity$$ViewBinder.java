/*
 * Wires the forget-password screen's layout views into the activity's fields and routes their
 * clicks to its handlers. bind finds every view by its resource id in the given source, casts it
 * to the field's declared type and stores it on the target. For the four clickable views, bind
 * also installs a debounced listener that calls the matching handler. unbind clears the same ten
 * fields so the activity stops holding view references, and it pairs with an earlier bind on the
 * same target.
 */
package com.torravel.health.user.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torravel.health.R;

public class ForgetPwdActivity$$ViewBinder<T extends ForgetPwdActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for each view that needs both a field and a click listener, so the
        // listener goes on the same view instance that is stored in the field.
        View view;
        // findRequiredView fails, with the quoted description in its message, if the layout lacks
        // the id, so a missing view stops binding at once instead of leaving a null field.
        view = finder.findRequiredView(source, R.id.locationRly, "field 'locationRly' and method 'onClickLocationRly'");
        target.locationRly = finder.castView(view, R.id.locationRly, "field 'locationRly'");
        // The debouncing listener suppresses rapid repeated taps, so quick taps on the region row
        // do not each reach onClickLocationRly.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickLocationRly();
            }
        });
        // Views with no click handler are found and cast in one expression, since no listener
        // needs the reference.
        target.locationTv = finder.castView(finder.findRequiredView(source, R.id.locationTv, "field 'locationTv'"), R.id.locationTv, "field 'locationTv'");
        view = finder.findRequiredView(source, R.id.speechVerificationTv, "field 'speechVerificationTv' and method 'onClickSpeech'");
        target.speechVerificationTv = finder.castView(view, R.id.speechVerificationTv, "field 'speechVerificationTv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSpeech();
            }
        });
        target.phoneEt = finder.castView(finder.findRequiredView(source, R.id.phoneEt, "field 'phoneEt'"), R.id.phoneEt, "field 'phoneEt'");
        target.edSmsNumber = finder.castView(finder.findRequiredView(source, R.id.ed_smsNumber, "field 'edSmsNumber'"), R.id.ed_smsNumber, "field 'edSmsNumber'");
        target.verificationCodeStatusIv = finder.castView(finder.findRequiredView(source, R.id.verificationCodeStatusIv, "field 'verificationCodeStatusIv'"), R.id.verificationCodeStatusIv, "field 'verificationCodeStatusIv'");
        view = finder.findRequiredView(source, R.id.codeBtn, "field 'codeBtn' and method 'onClickCodeButton'");
        target.codeBtn = finder.castView(view, R.id.codeBtn, "field 'codeBtn'");
        // Taps on the code button reach onClickCodeButton, which starts the text-message code
        // request once the phone checks pass.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickCodeButton();
            }
        });
        target.newPwdEt = finder.castView(finder.findRequiredView(source, R.id.newPwdEt, "field 'newPwdEt'"), R.id.newPwdEt, "field 'newPwdEt'");
        target.confirmNewPwdEt = finder.castView(finder.findRequiredView(source, R.id.confirmNewPwdEt, "field 'confirmNewPwdEt'"), R.id.confirmNewPwdEt, "field 'confirmNewPwdEt'");
        view = finder.findRequiredView(source, R.id.forgetPwdConfirmBtn, "field 'forgetPwdConfirmBtn' and method 'onClickConfirm'");
        target.forgetPwdConfirmBtn = finder.castView(view, R.id.forgetPwdConfirmBtn, "field 'forgetPwdConfirmBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickConfirm();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Nulls exactly the fields that bind set; the click listeners stay attached to the views
        // themselves.
        target.locationRly = null;
        target.locationTv = null;
        target.speechVerificationTv = null;
        target.phoneEt = null;
        target.edSmsNumber = null;
        target.verificationCodeStatusIv = null;
        target.codeBtn = null;
        target.newPwdEt = null;
        target.confirmNewPwdEt = null;
        target.forgetPwdConfirmBtn = null;
    }
}
