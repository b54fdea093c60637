/*
 * Runs the sign-up form that is opened with an account info model. The user picks a region, enters
 * a phone number, requests an SMS or voice code, and submits a password to register. Views come
 * from the generated binder. initData hands the activity to both presenters, which read the phone
 * field, code field, code button and status icon back through the getters at the end. The region
 * index chosen in the picker is kept in curLocation and used by phone validation and by the code
 * presenter, so both work with the same region.
 */
package com.torravel.health.system.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.torravel.health.R;
import com.torravel.health.base.view.activity.BaseActivity;
import com.torravel.health.domain.other.string.StringUtils;
import com.torravel.health.other.sms.CodeButton;
import com.torravel.health.other.sms.ISmsCodeView;
import com.torravel.health.other.sms.SmsCodePresenter;
import com.torravel.health.other.toast.ToastMaker;
import com.torravel.health.other.widget.edittext.EditTextWithClear;
import com.torravel.health.system.presentation.QQSignUpPresenter;
import com.torravel.health.system.presentation.impl.QQSignUpPresenterImpl;
import com.torravel.health.system.view.behavior.IQQSignUpView;
import com.torravel.health.user.model.CurUser;
import com.torravel.health.user.model.QQInfoModel;

import java.util.Arrays;
import java.util.List;

/**
 * QQ注册界面
 */
public class QQSignUpActivity extends BaseActivity implements IQQSignUpView ,ISmsCodeView {
    @Bind(R.id.locationRly)
    ViewGroup locationRly;
    @Bind(R.id.locationTv)
    TextView locationTv;
    @Bind(R.id.ed_smsNumber)
    EditText smsNumber;
    @Bind(R.id.codeBtn)
    CodeButton codeBtn;
    @Bind(R.id.phoneNumberEt)
    EditTextWithClear accountPhone;
    @Bind(R.id.registerPwdEt)
    EditTextWithClear accountPwd;
    @Bind(R.id.speechVerificationTv)
    TextView speechVerificationTv;
    @Bind(R.id.verificationCodeStatusIv)
    ImageView verificationCodeStatusIv;

    /**
     * Read from the launch intent in initData. onRegisterClick dereferences it for openId, so the
     * activity must be started with the intent from getCallIntent.
     */
    QQInfoModel qqInfoModel;

    SmsCodePresenter smsCodePresenter=new SmsCodePresenter();

    QQSignUpPresenter presenter=new QQSignUpPresenterImpl();

    public static Intent getCallIntent(Context context, QQInfoModel qqInfoModel) {
        return new Intent(context, QQSignUpActivity.class)
                .putExtra("key_qq_info_model", qqInfoModel);
    }

    @Override
    protected void initData() {
        getTitleBar().setCaptionText("快速注册");
        qqInfoModel = getIntent().getParcelableExtra("key_qq_info_model");
        // Both presenters receive the view here, before any click handler can call into them.
        smsCodePresenter.setView(this);
        presenter.setView(this);
    }

    @Override
    protected void initThemeColor() {
        getTitleBar().initThemeColor(getThemeColor());
        codeBtn.initThemeColor(getThemeColor());

        String speechStr=getResources().getString(R.string.speech_verification);
        SpannableStringBuilder spannableStringBuilder=new SpannableStringBuilder(speechStr);
        // Colors the last five characters of the string with the theme color. The string resource
        // must therefore be at least five characters long, or setSpan throws.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(getThemeColor()),speechStr.length()-5,speechStr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        speechVerificationTv.setText(spannableStringBuilder);
    }

    @OnClick(R.id.codeBtn)
    public void onClickCodeButton(){
        getPermission(false);
    }

    /**
     * Shared by the code button and the voice link. The phone is checked for emptiness, stripped
     * of spaces, then checked against the current region before any code is requested. Each
     * failure shows a toast and stops. Example: "138 0000 0000" becomes "13800000000" before the
     * region check.
     */
    private void getPermission(boolean isSpeech) {
        String phone = accountPhone.getText().toString();
        if (StringUtils.isEmpty(phone)) {
            ToastMaker.show(QQSignUpActivity.this, getResources().getString(R.string.register_telephone_null));
            return;
        }

        phone = phone.replace(" ", "");
        if (!StringUtils.checkMobilePhone(curLocation, phone)) {
            ToastMaker.show(QQSignUpActivity.this, getResources().getString(R.string.register_telephone_errors));
            return;
        }

        // The voice path always opens the keyboard on the code field. The SMS path does so only
        // when send() returns true.
        if(isSpeech) {
            smsCodePresenter.sendSpeech();
            openInput(smsNumber);
        }else{
            if(smsCodePresenter.send()){
                openInput(smsNumber);
            }
        }
    }

    /**
     * Index into the region list in onClickLocationRly, from 0 to 3 in that list's order. It
     * starts at the first entry.
     */
    int curLocation=0;

    @OnClick(R.id.locationRly)
    public void onClickLocationRly() {

        final List<String> locations= Arrays.asList("中国大陆","香港","澳门","台湾");

        // The picker opens on the current region because setSelectOptions receives curLocation.
        // The listener's first index is the chosen position in locations.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(QQSignUpActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {

                // Choosing the region that is already selected changes nothing. The label and the
                // code presenter are updated only when the region actually changes.
                if(QQSignUpActivity.this.curLocation!=options1) {
                    QQSignUpActivity.this.curLocation = options1;
                    locationTv.setText(locations.get(options1));
                    smsCodePresenter.setCurLocation(QQSignUpActivity.this.curLocation);
                }

            }
        })

                .setSubmitColor(Color.WHITE)
                .setCancelColor(Color.WHITE)
                .setTitleBgColor(getThemeColor())
                .setTextColorOut(getThemeColor())
                .setTextColorCenter(getThemeColor())
                .setSelectOptions(curLocation)
                .build();

        pvOptions.setPicker(locations);
        pvOptions.show();
    }

    @OnClick(R.id.speechVerificationTv)
    public void onClickSpeech() {
        getPermission(true);
    }

    @OnClick(R.id.bt_register)
    public void onRegisterClick() {

        // All spaces are removed here, as in getPermission, so a number that passed there also
        // passes here.
        String phone = accountPhone.getText().toString().replaceAll(" ", "");
        String smsCode=smsNumber.getText().toString();

        // Errors are collected in a fixed order: empty phone, invalid phone for the region, empty
        // code, then the presenter's code check. Each check runs only if the ones before it
        // passed, and only the first error found is shown. Example: an empty phone together with
        // an empty code shows only the empty-phone message.
        String verifyCodeError=null;
        String phoneNumError=null;

        /**检验手机号*/
        if (StringUtils.isEmpty(phone)) {
            phoneNumError=getResources().getString(R.string.register_telephone_null);
        }

        if(phoneNumError==null&&!StringUtils.checkMobilePhone(curLocation,phone)){
            phoneNumError=getResources().getString(R.string.register_telephone_errors);
        }

        /**检验验证码是否为空*/
        if(phoneNumError==null){
            if(StringUtils.isEmpty(smsCode)){
                verifyCodeError=getResources().getString(R.string.register_code_null);
            }
        }

       if(phoneNumError==null&&verifyCodeError==null){
           if(!smsCodePresenter.checkResult()){
               verifyCodeError=getResources().getString(R.string.register_code_errors);
           }
       }

        String errorMessage=phoneNumError;
        if(errorMessage==null){
            errorMessage=verifyCodeError;
        }

        if(errorMessage!=null){
            ToastMaker.show(QQSignUpActivity.this, errorMessage);
            return;
        }

        // The password is sent with its spaces removed. The master user's serverId comes from
        // CurUser, so a master user must be set at this point.
        presenter.qqSignUp(phone,accountPwd.getText().toString().replaceAll(" ", ""),qqInfoModel.openId,smsCode,
                CurUser.INSTANCE.getMasterUser().serverId);
    }

    @Override
    protected int getResId() {
        return R.layout.qq_sign_up_activity;
    }

    @Override
    public EditText getPhoneEditText() {
        return accountPhone;
    }

    @Override
    public EditText getVerificationCodeEditText() {
        return smsNumber;
    }

    @Override
    public CodeButton getCodeBtn() {
        return codeBtn;
    }

    @Override
    public ViewGroup getLocationRly() {
        return null;
    }

    @Override
    public ImageView getVerificationCodeStatusIv() {
        return verificationCodeStatusIv;
    }

    /**
     * Read by the code presenter through ISmsCodeView. This screen always reports 1.
     */
    @Override
    public int getSendType() {
        return 1;
    }
}
