/*
 * Completes registration for a user who arrives with an existing UserModel, collecting a phone
 * number, an SMS or voice verification code, an optional password and a display name. The activity
 * hands itself to two presenters in initData: SmsCodePresenter, which sends codes and checks the
 * entered one, and the register presenter, which receives the final user and password. A region
 * picker sets curLocation, which drives both the phone format check and the SMS presenter's
 * region. onClickRegister validates the fields in a fixed order and stops at the first failure.
 */
package com.torravel.health.user.view.activity;

import android.content.Context;
import android.content.Intent;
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
import com.torravel.health.base.view.activity.BaseActivity;
import com.torravel.health.domain.other.drawable.GradientDrawableUtils;
import com.torravel.health.domain.other.string.StringUtils;
import com.torravel.health.other.sms.CodeButton;
import com.torravel.health.other.sms.ISmsCodeView;
import com.torravel.health.other.sms.SmsCodePresenter;
import com.torravel.health.other.toast.ToastMaker;
import com.torravel.health.other.widget.edittext.EditTextWithClear;
import com.torravel.health.user.model.UserModel;
import com.torravel.health.user.presentation.FromUserRegisterPresenter;
import com.torravel.health.user.presentation.impl.FromUserRegisterPresenterImpl;
import com.torravel.health.user.view.behavior.IFromUserRegisterView;

import java.util.Arrays;
import java.util.List;

public class FromUserRegisterActivity extends BaseActivity implements ISmsCodeView, IFromUserRegisterView {
    @Bind(R.id.locationRly)
    ViewGroup locationRly;
    @Bind(R.id.locationTv)
    TextView locationTv;
    @Bind(R.id.speechVerificationTv)
    TextView speechVerificationTv;
    @Bind(R.id.telephoneNumberEd)
    EditTextWithClear telephoneNumberEd;
    @Bind(R.id.smsCodeEd)
    EditText smsCodeEd;
    @Bind(R.id.verificationCodeStatusIv)
    ImageView verificationCodeStatusIv;
    @Bind(R.id.codeBtn)
    CodeButton codeBtn;
    @Bind(R.id.registerPwdEd)
    EditText registerPwdEd;
    @Bind(R.id.register_usernameEd)
    EditText registerUsernameEd;
    @Bind(R.id.registerBtn)
    Button registerBtn;

    /**
     * Read from the intent in initData; phone and alias are written into it only after every check
     * in onClickRegister passes.
     */
    UserModel user;

    SmsCodePresenter smsCodePresenter = new SmsCodePresenter();
    FromUserRegisterPresenter fromUserRegisterPresenter = new FromUserRegisterPresenterImpl();


    /**
     * initData reads the extra back with getParcelableExtra under the same "user_model" key, so
     * both keys must stay identical.
     */
    public static Intent getCallIntent(Context context, UserModel user) {
        return new Intent(context, FromUserRegisterActivity.class).putExtra("user_model", user);
    }

    @Override
    protected void initData() {
        getTitleBar().setCaptionText("新用户");
        smsCodePresenter.setView(this);

        // Requires the extra that getCallIntent adds, because user is dereferenced on the very
        // next line.
        this.user = getIntent().getParcelableExtra("user_model");
        registerUsernameEd.setText(user.getShowName());
        // setText takes the show name as is, but the cursor move needs its length, so it is
        // guarded; the cursor lands at the end of the prefilled name.
        if (user.getShowName() != null) {
            registerUsernameEd.setSelection(user.getShowName().length());
        }
        fromUserRegisterPresenter.setView(this);
    }


    @OnClick(R.id.codeBtn)
    public void onClickCodeButton() {
        getPermission(false);
    }

    /**
     * Shared by the code button (false) and the voice text (true); spaces are removed before the
     * format check, so "138 0013 8000" is checked as "13800138000" against curLocation.
     */
    private void getPermission(boolean isVoice) {

        String phone = telephoneNumberEd.getText().toString();
        if (StringUtils.isEmpty(phone)) {
            ToastMaker.show(this, getResources().getString(R.string.register_telephone_null));
            return;
        }
        phone = phone.replace(" ", "");
        if (!StringUtils.checkMobilePhone(curLocation, phone)) {
            ToastMaker.show(this, getResources().getString(R.string.register_telephone_errors));
            return;
        }
        // The voice path opens the keyboard on the code field unconditionally, while the SMS path
        // opens it only when send() returns true.
        if (isVoice) {
            smsCodePresenter.sendSpeech();
            openInput(smsCodeEd);
        } else {
            if (smsCodePresenter.send())
                openInput(smsCodeEd);
        }
    }

    /**
     * A fixed send type reported through the view interface.
     */
    @Override
    public int getSendType() {
        return 1;
    }

    /**
     * Checks run in order and only the first failing one is shown: empty phone, phone format for
     * curLocation, the presenter's code result, password format, then empty name.
     */
    @OnClick(R.id.registerBtn)
    public void onClickRegister() {
        String phone = telephoneNumberEd.getText().toString();
        phone = phone.replaceAll(" ", "");
        String pwd = registerPwdEd.getText().toString();
        pwd = pwd.replaceAll(" ", "");
        String name = registerUsernameEd.getText().toString();
        smsCodeEd.getText().toString();
        String msg = null;
        if (StringUtils.isEmpty(phone)) {
            msg = getResources().getString(R.string.register_telephone_null);
        } else if (!StringUtils.checkMobilePhone(curLocation, phone)) {
            msg = getResources().getString(R.string.register_telephone_errors);
        } else if (!smsCodePresenter.checkResult()) {
            msg = getResources().getString(R.string.register_code_errors);
        } else if (!StringUtils.isEmpty(pwd) && !StringUtils.checkPassWord(pwd)) {
            msg = getResources().getString(R.string.register_pwd_error);
        } else if (StringUtils.isEmpty(name)) {
            msg = getResources().getString(R.string.register_username_null);
        }
        if (msg != null) {
            ToastMaker.show(this, msg);
            return;
        }
        // The model is changed only here, so a rejected attempt leaves user untouched.
        user.phone = phone;
        user.alias = name;
        fromUserRegisterPresenter.register(user, pwd);
    }

    /**
     * Index into the picker's region list, starting at the first entry (0); both the phone check
     * and the SMS presenter read it.
     */
    int curLocation = 0;

    @OnClick(R.id.locationRly)
    public void onClickLocationRly() {
        final List<String> circleNames = Arrays.asList("中国大陆", "香港", "澳门", "台湾");
        // The picker opens preselected on curLocation, with its title and text colored from the
        // theme.
        OptionsPickerView pvTime = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Reselecting the current region does nothing, so the label and the presenter's
                // region are updated only on an actual change.
                if (curLocation != options1) {
                    curLocation = options1;
                    locationTv.setText(circleNames.get(options1));
                    smsCodePresenter.setCurLocation(curLocation);
                }
            }
        }).setSubmitColor(-1).setCancelColor(-1).setTitleBgColor(getThemeColor())
                .setTextColorOut(getThemeColor()).setTextColorCenter(getThemeColor()).setSelectOptions(curLocation)
                .build();
        // With a single list the picker has one column, so only options1 carries the choice.
        pvTime.setPicker(circleNames);//条件选择器
        pvTime.show();
    }

    @Override
    protected void initThemeColor() {
        getTitleBar().initThemeColor(getThemeColor());
        codeBtn.initThemeColor(getThemeColor());
        registerBtn.setBackground(GradientDrawableUtils.getDrawable(getThemeColor()));
        // The span start is str.length() - 5, so this string resource needs at least five
        // characters.
        String str = getResources().getString(R.string.speech_verification);
        SpannableStringBuilder style = new SpannableStringBuilder(str);
        // highlight the last five characters in the theme color
        style.setSpan(new ForegroundColorSpan(getThemeColor()), str.length() - 5, str.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        speechVerificationTv.setText(style);
    }

    @Override
    public EditText getPhoneEditText() {
        return telephoneNumberEd;
    }

    @Override
    public EditText getVerificationCodeEditText() {
        return smsCodeEd;
    }

    @Override
    public CodeButton getCodeBtn() {
        return codeBtn;
    }

    @OnClick(R.id.speechVerificationTv)
    public void onClickSpeech() {
        getPermission(true);
    }

    @Override
    public ImageView getVerificationCodeStatusIv() {
        return verificationCodeStatusIv;
    }

    /**
     * Returns null, not the bound locationRly.
     */
    @Override
    public ViewGroup getLocationRly() {
        return null;
    }

    /**
     * The layout whose ids the ViewBinder looks up.
     */
    @Override
    protected int getResId() {
        return R.layout.from_user_register_activity;
    }
}
