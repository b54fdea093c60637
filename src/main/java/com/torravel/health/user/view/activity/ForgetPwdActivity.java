/*
 * Runs the forgot-password screen: the user picks a region, enters a phone number, requests a
 * verification code by text or voice, then sets a new password. initData fills in the phone from
 * the launching intent and connects both presenters to this activity, which hands them its views
 * through the interface getters. The region index curLocation is shared state: the picker changes
 * it, and both the code request and the confirm step validate the phone against it. Confirm runs a
 * fixed chain of checks and only then asks the password presenter to reset, and modifySuccess
 * closes the screen.
 */
package com.torravel.health.user.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.torravel.health.R;
import com.torravel.health.base.view.activity.NotNeedLoginActivity;
import com.torravel.health.domain.other.drawable.GradientDrawableUtils;
import com.torravel.health.domain.other.string.StringUtils;
import com.torravel.health.other.sms.CodeButton;
import com.torravel.health.other.sms.ISmsCodeView;
import com.torravel.health.other.sms.SmsCodePresenter;
import com.torravel.health.other.toast.ToastMaker;
import com.torravel.health.other.widget.edittext.EditTextWithClear;
import com.torravel.health.user.presentation.ForgetPwdPresenter;
import com.torravel.health.user.presentation.impl.ForgetPwdPresenterImpl;
import com.torravel.health.user.view.behavior.IForgetPwdView;

import java.util.Arrays;
import java.util.List;

public class ForgetPwdActivity extends NotNeedLoginActivity implements ISmsCodeView, IForgetPwdView {


    @Override
    protected int getResId() {
        return R.layout.forget_password_activity;
    }

    /**
     * Extra key that getCallIntent writes and initData reads to prefill the phone field.
     */
    public static final String KEY_USER_NAME = "key_user_name";

    @Bind(R.id.locationRly)
    ViewGroup locationRly;

    /**
     * Index into the region list built in onClickLocationRly, starting at the first entry; it is
     * passed to phone validation and to the SMS presenter.
     */
    int curLocation = 0;
    @Bind(R.id.locationTv)
    TextView locationTv;


    /**
     * Carries the user name, which initData copies into the phone field when it is not empty.
     */
    public static Intent getCallIntent(Context context, String userName) {
        Intent intent = new Intent(context, ForgetPwdActivity.class);
        intent.putExtra(KEY_USER_NAME, userName);
        return intent;
    }


    @Override
    public int getSendType() {
        return 0;
    }

    @Override
    protected void initData() {
        getTitleBar().setCaptionText("忘记密码");
        String userName = getIntent().getStringExtra(KEY_USER_NAME);
        if (StringUtils.isNotEmpty(userName)) {
            phoneEt.setText(userName);
        }
        // Both presenters are created with the activity, and setView gives each one this activity
        // as the view it works with.
        smsCodePresenter.setView(this);
        forgetPwdPresenter.setView(this);
    }

    @Bind(R.id.speechVerificationTv)
    TextView speechVerificationTv;
    @Bind(R.id.phoneEt)
    EditTextWithClear phoneEt;
    @Bind(R.id.ed_smsNumber)
    EditText edSmsNumber;
    @Bind(R.id.verificationCodeStatusIv)
    ImageView verificationCodeStatusIv;
    @Bind(R.id.codeBtn)
    CodeButton codeBtn;
    @Bind(R.id.newPwdEt)
    EditText newPwdEt;
    @Bind(R.id.confirmNewPwdEt)
    EditText confirmNewPwdEt;
    @Bind(R.id.forgetPwdConfirmBtn)
    Button forgetPwdConfirmBtn;

    SmsCodePresenter smsCodePresenter = new SmsCodePresenter();

    ForgetPwdPresenter forgetPwdPresenter = new ForgetPwdPresenterImpl();

    @OnClick({R.id.codeBtn})
    public void onClickCodeButton() {
        // false selects the text-message path in getPermission.
        getPermission(false);
    }


    @OnClick(R.id.locationRly)
    public void onClickLocationRly() {
        // The picker's option positions map directly to indices of this list, so position 0 is the
        // first entry and also curLocation's default.
        final List circleNames = Arrays.asList("中国大陆", "香港", "澳门", "台湾");
        OptionsPickerView locationPicker;
        locationPicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Re-selecting the current region does nothing. A new pick, for example the third
                // entry, sets curLocation to 2, shows that name and passes the index to the SMS
                // presenter so later code requests use the same region.
                if (curLocation != options1) {
                    curLocation = options1;
                    locationTv.setText(circleNames.get(curLocation) + "");
                    smsCodePresenter.setCurLocation(curLocation);
                }
            }
        }).setSubmitColor(Color.WHITE).setCancelColor(Color.WHITE).setTitleBgColor(getThemeColor()).setTextColorOut(getThemeColor()).setTextColorCenter(getThemeColor()).setSelectOptions(curLocation)
                .build();
        // The picker is built with the current index preselected; the list is set after build and
        // before show.
        locationPicker.setPicker(circleNames);
        locationPicker.show();

    }


    @OnClick({R.id.forgetPwdConfirmBtn})
    public void onClickConfirm() {
        // Checks run in this order: phone present, code present, phone format for the region, code
        // accepted by the SMS presenter, then password format and match. The first failure shows a
        // message and stops.
        String phoneString = phoneEt.getText().toString();
        String newPwdString = newPwdEt.getText().toString();
        String confirmPwdString = confirmNewPwdEt.getText().toString();
        String smsCodeString = edSmsNumber.getText().toString();
        if (StringUtils.isEmpty(phoneString)) {
            ToastMaker.show(this, getResources().getString(R.string.register_telephone_null));
            return;
        }

        if (StringUtils.isEmpty(smsCodeString)) {
            ToastMaker.show(this, "验证码不能为空哦");
            return;
        }

        // Spaces are stripped before the format check, so "12 34" is checked as "1234", and the
        // stripped number is the one sent to the presenter.
        phoneString = phoneString.replace(" ", "");
        if (!StringUtils.checkMobilePhone(curLocation, phoneString)) {
            ToastMaker.show(this, getResources().getString(R.string.register_telephone_errors));
            return;
        }


        // This check runs after the local input checks, so an empty code or a bad phone is
        // reported before the presenter's result.
        if (!smsCodePresenter.checkResult()) {
            ToastMaker.show(this, getResources().getString(R.string.register_code_errors));
            return;
        }

        // Both the format check and the equality must pass; a valid password that differs from its
        // confirmation gets the same message as a badly formed one.
        if (StringUtils.checkPassWord(newPwdString) && newPwdString.equals(confirmPwdString)) {
            forgetPwdPresenter.forgetPwd(phoneString, newPwdString, smsCodeString);
        } else {
            ToastMaker.show(this, "输入的密码不一致或者格式不对");
        }


    }



    @Override
    protected void initThemeColor() {
        getTitleBar().initThemeColor(getThemeColor());
        codeBtn.initThemeColor(getThemeColor());
        forgetPwdConfirmBtn.setBackground(GradientDrawableUtils.getDrawable(getThemeColor()));
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(getResources().getString(R.string.speech_verification));
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getThemeColor());
        // Colors only the last five characters of the speech-verification string in the theme
        // color; the string needs at least five characters, or the negative start index makes
        // setSpan throw.
        spannableStringBuilder.setSpan(colorSpan, spannableStringBuilder.length() - 5, spannableStringBuilder.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        speechVerificationTv.setText(spannableStringBuilder);
    }

    @OnClick(R.id.speechVerificationTv)
    public void onClickSpeech() {
        getPermission(true);
    }

    /**
     * Both code buttons use this method: it validates the phone the same way confirm does, then
     * requests a voice code (isVoice true) or a text code.
     */
    private void getPermission(boolean isVoice) {
        String phone = phoneEt.getText().toString();

        if (StringUtils.isEmpty(phone)) {
            ToastMaker.show(getCtx(), getResources().getString(R.string.register_telephone_null));
            return;
        }

        phone = phone.replace(" ", "");
        if (!StringUtils.checkMobilePhone(curLocation, phone)) {
            ToastMaker.show(getCtx(), getResources().getString(R.string.register_telephone_errors));
            return;
        }

        // The voice path opens the code input right after sendSpeech, while the text path opens it
        // only when send returns true.
        if (isVoice) {
            smsCodePresenter.sendSpeech();

            openInput(edSmsNumber);
        } else {
            if (smsCodePresenter.send()) {
                openInput(edSmsNumber);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The SMS presenter is released after the base class teardown.
        smsCodePresenter.onDestroy();
    }

    /**
     * The getters below are required by the view interfaces and give the presenters the phone
     * field, code field, code button, region row and status icon.
     */
    @Override
    public EditText getPhoneEditText() {
        return phoneEt;
    }

    @Override
    public EditText getVerificationCodeEditText() {
        return edSmsNumber;
    }

    @Override
    public CodeButton getCodeBtn() {
        return codeBtn;
    }

    @Override
    public ViewGroup getLocationRly() {
        return locationRly;
    }

    @Override
    public ImageView getVerificationCodeStatusIv() {
        return verificationCodeStatusIv;
    }

    @Override
    public void modifySuccess() {
        // Called after a successful reset and closes this screen.
        finish();
    }
}
