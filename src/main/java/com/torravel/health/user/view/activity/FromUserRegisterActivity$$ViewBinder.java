/*
 * Connects the registration activity's views to its fields and sends four views' clicks to its
 * handler methods. bind looks up each view by resource id through the Finder, casts it to the
 * field's type and stores it on the target. For clickable views, the same View instance is both
 * stored and given a debouncing listener that calls the matching handler on the target. unbind
 * nulls the same ten fields, so bind has to run before the activity reads any of them.
 */
package com.torravel.health.user.view.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torravel.health.R;
import com.torravel.health.other.sms.CodeButton;
import com.torravel.health.other.widget.edittext.EditTextWithClear;

public class FromUserRegisterActivity$$ViewBinder<T extends FromUserRegisterActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The view local is reused by each view that gets both a field and a listener, so the
        // listener lands on the exact instance the field holds.
        View view;
        // The description string names the field and the handler, and it ends up in the error
        // report when the id cannot be found in source.
        view = (View) finder.findRequiredView(source, R.id.locationRly, "field 'locationRly' and method 'onClickLocationRly'");
        target.locationRly = (ViewGroup) finder.castView(view, R.id.locationRly, "field 'locationRly'");
        // ButterKnife's debouncing listener ignores a click that comes too soon after a previous
        // one, so a double tap cannot run the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickLocationRly();
            }
        });
        // Views with no click handler are looked up and cast in one expression, since no listener
        // needs the View afterwards.
        target.locationTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.locationTv, "field 'locationTv'"), R.id.locationTv, "field 'locationTv'");
        view = (View) finder.findRequiredView(source, R.id.speechVerificationTv, "field 'speechVerificationTv' and method 'onClickSpeech'");
        target.speechVerificationTv = (TextView) finder.castView(view, R.id.speechVerificationTv, "field 'speechVerificationTv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSpeech();
            }
        });
        target.telephoneNumberEd = (EditTextWithClear) finder.castView((View) finder.findRequiredView(source, R.id.telephoneNumberEd, "field 'telephoneNumberEd'"), R.id.telephoneNumberEd, "field 'telephoneNumberEd'");
        target.smsCodeEd = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.smsCodeEd, "field 'smsCodeEd'"), R.id.smsCodeEd, "field 'smsCodeEd'");
        target.verificationCodeStatusIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.verificationCodeStatusIv, "field 'verificationCodeStatusIv'"), R.id.verificationCodeStatusIv, "field 'verificationCodeStatusIv'");
        view = (View) finder.findRequiredView(source, R.id.codeBtn, "field 'codeBtn' and method 'onClickCodeButton'");
        target.codeBtn = (CodeButton) finder.castView(view, R.id.codeBtn, "field 'codeBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickCodeButton();
            }
        });
        target.registerPwdEd = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.registerPwdEd, "field 'registerPwdEd'"), R.id.registerPwdEd, "field 'registerPwdEd'");
        // The layout id uses the underscore form while the field is camel case, and both strings
        // have to match their declarations exactly as written.
        target.registerUsernameEd = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.register_usernameEd, "field 'registerUsernameEd'"), R.id.register_usernameEd, "field 'registerUsernameEd'");
        view = (View) finder.findRequiredView(source, R.id.registerBtn, "field 'registerBtn' and method 'onClickRegister'");
        target.registerBtn = (Button) finder.castView(view, R.id.registerBtn, "field 'registerBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickRegister();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared here; the click listeners that bind set stay on the views.
        target.locationRly = null;
        target.locationTv = null;
        target.speechVerificationTv = null;
        target.telephoneNumberEd = null;
        target.smsCodeEd = null;
        target.verificationCodeStatusIv = null;
        target.codeBtn = null;
        target.registerPwdEd = null;
        target.registerUsernameEd = null;
        target.registerBtn = null;
    }
}
