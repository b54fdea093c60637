/*
 * Screen where the user enters a phone number, requests a verification code, and binds that
 * number. initData links the login presenter and the SMS code presenter to this activity. Through
 * ISmsCodeView, the activity then gives the SMS presenter its phone field, code field, code button
 * and status icon. The bind button checks the code with the SMS presenter before it asks the login
 * presenter to bind. The login presenter answers through BindAccount, which returns the phone to
 * the caller, or through forceBindState, which can ask the user to confirm.
 */
package com.torravel.health.user.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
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
import com.torravel.health.airhealth.view.activity.WebActivity;
import com.torravel.health.base.view.activity.BaseActivity;
import com.torravel.health.domain.other.drawable.GradientDrawableUtils;
import com.torravel.health.domain.other.string.StringUtils;
import com.torravel.health.measure.nativeview.widget.CustomTextDialog;
import com.torravel.health.other.sms.CodeButton;
import com.torravel.health.other.sms.ISmsCodeView;
import com.torravel.health.other.sms.SmsCodePresenter;
import com.torravel.health.other.toast.ToastMaker;
import com.torravel.health.other.widget.edittext.EditTextWithClear;
import com.torravel.health.user.model.QQInfoModel;
import com.torravel.health.user.model.WeiboInfoModel;
import com.torravel.health.user.model.WeixinInfoModel;
import com.torravel.health.user.presentation.impl.QQLoginPresenterImpl;
import com.torravel.health.user.view.behavior.IQQLoginView;

import java.util.Arrays;
import java.util.List;

public class BindPhoneActivity extends BaseActivity implements IQQLoginView,ISmsCodeView {


    public static Intent getCallIntent(Context context) {
        return new Intent(context, BindPhoneActivity.class);
    }

    /**
     * initData reads needVerify and passes it to both code-sending calls. The other overloads
     * leave it unset, so it reads as true.
     */
    public static Intent getCallIntent(Context context, boolean needVerify) {
        return new Intent(context, BindPhoneActivity.class).putExtra(EXTRA_NEED_VERIFY, needVerify);
    }

    private final static  String KEY_INFO_LOGIN_TYPE = "key_login_type";
    private final static String EXTRA_NEED_VERIFY = "extra_need_verify";

    /**
     * Each model overload stores its model under its own key, plus a login type: 0 for
     * QQInfoModel, 1 for WeiboInfoModel, 2 for WeixinInfoModel.
     */
    public static Intent getCallIntent(Context context, QQInfoModel qqInfoModel) {
        return new Intent(context, BindPhoneActivity.class)
                .putExtra("key_qq_info_model",qqInfoModel)
                .putExtra(KEY_INFO_LOGIN_TYPE,0);
    }

    public static Intent getCallIntent(Context context, WeiboInfoModel weiboInfoModel) {
        return new Intent(context, BindPhoneActivity.class)
                .putExtra("key_weibo_info_model",weiboInfoModel)
                .putExtra(KEY_INFO_LOGIN_TYPE,1);
    }

    public static Intent getCallIntent(Context context, WeixinInfoModel weixinInfoModel) {
        return new Intent(context, BindPhoneActivity.class)
                .putExtra("key_weixin_info_model",weixinInfoModel)
                .putExtra(KEY_INFO_LOGIN_TYPE,2);
    }

    private boolean needVerify;

    @Bind(R.id.locationRly)
    ViewGroup locationRly;
    @Bind(R.id.locationTv)
    TextView locationTv;
    @Bind(R.id.speechVerificationTv)
    TextView speechVerificationTv;
    @Bind(R.id.accountEt)
    EditTextWithClear accountEt;
    @Bind(R.id.codeEt)
    EditText codeEt;
    @Bind(R.id.codeStatusIv)
    ImageView codeStatusIv;
    @Bind(R.id.codeButton)
    CodeButton codeButton;
    @Bind(R.id.bindBtn)
    Button bindBtn;
    @Bind(R.id.realNameTv)
    TextView realNameTv;

    /**
     * Index into the region list shown by onClickLocationRly; 0 is the first entry and the
     * default. getPermission passes it to the phone format check, and it is copied to the SMS
     * presenter whenever it changes.
     */
    int curLocation=0;
    QQLoginPresenterImpl qqLoginPresenter=new QQLoginPresenterImpl();
    SmsCodePresenter smsCodePresenter=new SmsCodePresenter();

    @Override
    protected int getResId() {
        return R.layout.bind_phone_activity;
    }

    @Override
    protected void initData() {
        getTitleBar().setCaptionText("绑定手机");
        needVerify=getIntent().getBooleanExtra(EXTRA_NEED_VERIFY,true);
        qqLoginPresenter.setView(this);
        smsCodePresenter.setView(this);
    }

    @Override
    protected void initThemeColor() {
        codeButton.initThemeColor(getThemeColor());
        bindBtn.setBackground(GradientDrawableUtils.getDrawable(getThemeColor()));
        String strSpeech = getResources().getString(R.string.speech_verification);
        SpannableStringBuilder buildSpeech = new SpannableStringBuilder(strSpeech);
        // Colors the last five characters of the speech text. The string must be at least five
        // characters long, or setSpan throws.
        buildSpeech.setSpan(new ForegroundColorSpan(getThemeColor()), strSpeech.length() - 5, strSpeech.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        speechVerificationTv.setText(buildSpeech);

        String strRealName = getResources().getString(R.string.real_name_system_tip);
        SpannableStringBuilder buildRealName = new SpannableStringBuilder(strRealName);
        // Colors characters 2 through 19, since the end index 20 is exclusive. The tip string must
        // be at least 20 characters long, or setSpan throws.
        buildRealName.setSpan(new ForegroundColorSpan(getThemeColor()), 2, 20, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        realNameTv.setText(buildRealName);
    }

    @OnClick(R.id.codeButton)
    public void onClickCodeButton(){
        getPermission(false);
    }

    /**
     * Asks for no permission. It validates the typed phone number and then requests a code:
     * through sendSpeech when isSpeech is true, otherwise through send.
     */
    private void getPermission(boolean isSpeech) {
        String phone = accountEt.getText().toString();
        if (StringUtils.isEmpty(phone)){
            ToastMaker.show(this, getResources().getString(R.string.register_telephone_null));
            return;
        }
        // Spaces are removed before the format check, so "138 0000 0000" is checked as
        // "13800000000" against the region in curLocation.
        String phoneNum = phone.replace(" ", "");
        Boolean state = StringUtils.checkMobilePhone(curLocation, phoneNum);
        if (!state){
            ToastMaker.show(this,getResources().getString(R.string.register_telephone_errors));
            return;
        }
        // The speech path always opens the keyboard on the code field. The SMS path does so only
        // when send returns true.
        if (isSpeech){
            smsCodePresenter.sendSpeech(needVerify);
            openInput(codeEt);
        }else {
            if (smsCodePresenter.send(needVerify)) {
                openInput(codeEt);
            }
        }
    }

    @OnClick(R.id.locationRly)
    public void onClickLocationRly() {
        // The picker row index becomes the value of curLocation, so the order of this list fixes
        // which region each index means for checkMobilePhone and the SMS presenter.
        final List<String> circleNames = Arrays.asList(new String[]{"中国大陆", "香港", "澳门", "台湾"});
        OptionsPickerView pickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int curO, int option2, int options3, View v) {
                // Picking the row that is already selected changes nothing. Picking row 2, for
                // example, sets curLocation to 2, shows the third name and passes 2 to the SMS
                // presenter.
                if (curLocation != curO) {
                    curLocation = curO;
                    locationTv.setText(circleNames.get(curO));
                    smsCodePresenter.setCurLocation(curLocation);
                }
            }
        })
                .setSubmitColor(Color.WHITE)
                .setCancelColor(Color.WHITE)
                .setTitleBgColor(getThemeColor())
                .setTextColorOut(getThemeColor())
                .setTextColorCenter(getThemeColor())
                .setSelectOptions(curLocation).build();

        pickerView.setPicker(circleNames);
        pickerView.show();
    }

    @OnClick(R.id.speechVerificationTv)
    public void onClickSpeech(){
        getPermission(true);
    }

    @OnClick(R.id.bindBtn)
    public void bandLogin() {
        String account = accountEt.getText().toString();
        String code = codeEt.getText().toString().trim();
        if (StringUtils.isEmpty(account)){
            ToastMaker.show(this, getResources().getString(R.string.register_telephone_null));
            return;
        }
        if (StringUtils.isEmpty(code)){
            ToastMaker.show(this,getResources().getString(R.string.register_code_null));
            return;
        }
        if (!smsCodePresenter.checkResult()){
            ToastMaker.show(this, getResources().getString(R.string.register_code_errors));
            return;
        }

        // The first bind request passes false. The only call with true comes from the confirm
        // button in forceBindState.
        qqLoginPresenter.forceBindAccount(account,false);
    }

    @OnClick(R.id.realNameTv)
    public void onClickRealNameTv() {
        // Opens a fixed web address in WebActivity, with an empty string as the second argument.
        startActivity(WebActivity.getCallIntent(this,"","http://www.cac.gov.cn/2016-06/28/m_1119122192.htm"));
    }

    @Override
    public EditText getPhoneEditText() {
        return accountEt;
    }

    @Override
    public int getSendType() {
        return 1;
    }

    @Override
    public EditText getVerificationCodeEditText() {
        return codeEt;
    }

    @Override
    public CodeButton getCodeBtn() {
        return codeButton;
    }

    @Override
    public ImageView getVerificationCodeStatusIv() {
        return codeStatusIv;
    }

    @Override
    public ViewGroup getLocationRly() {
        return locationRly;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The SMS presenter is told of the destruction after the base class has done its own
        // teardown.
        smsCodePresenter.onDestroy();
    }

    @Override
    public void BindAccount(String phone) {
        // On success, puts the bound phone under the key "phone" with RESULT_OK and closes the
        // screen. The caller sees this only if it started the activity for a result.
        Intent intent=new Intent();
        intent.putExtra("phone",phone);
        setResult(Activity.RESULT_OK,intent);
        finish();
    }

    @Override
    public void forceBindState(String desc, int designatedType, final String phone) {
        // A null or empty description shows nothing. Otherwise a dialog opens, and only its
        // confirm button calls forceBindAccount again with true, for the phone the presenter
        // passed in.
        if (!TextUtils.isEmpty(desc)) {
            CustomTextDialog.TextBuilder builder=new CustomTextDialog.TextBuilder();
            builder.setText(desc).themeColor(Color.GRAY)
                    .onCheckMessageListener(new CustomTextDialog.OnCheckMessageListener() {
                        @Override
                        public void onConfirmClick() {
                            qqLoginPresenter.forceBindAccount(phone,true);
                        }

                        // Cancel does nothing and leaves the user on this screen.
                        @Override
                        public void onCancelClick() {

                        }
                    });
            builder.setButtonTexts(new String[]{getResources().getString(R.string.cancel), getResources().getString(R.string.sure)}).setContext(getContext())
                    .build().show();
        }
    }
}
