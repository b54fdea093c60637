/*
 * Gives callers the phone field, code field, send button, container and status icon of an SMS code
 * screen, plus NavigableView's navigation.
 */
package com.torravel.health.other.sms;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.torravel.health.base.contract.NavigableView;

public interface SmsCodeView extends NavigableView {
    EditText getPhoneInput();

    EditText getCodeInput();

    CodeButton getSendButton();

    ViewGroup getContainer();

    int getTypeCode();


    ImageView getStatusIcon();
}
