package com.torravel.health.other.sms;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.torravel.health.base.view.behavior.INavigateView;

/**
 * A screen with a phone number field, an SMS code field and its send button, as SmsCodePresenter
 * drives them.
 */
public interface ISmsCodeView extends INavigateView {
    /** What the code is sent for (register, reset password, bind ...). */
    int getSendType();

    EditText getPhoneEditText();

    EditText getVerificationCodeEditText();

    CodeButton getCodeBtn();

    ViewGroup getLocationRly();

    ImageView getVerificationCodeStatusIv();
}
