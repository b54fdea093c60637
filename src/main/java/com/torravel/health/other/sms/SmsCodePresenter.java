/*
 * Drives phone verification for a view that supplies the phone field, the code field, the send
 * button and a status icon. The first send asks the server to record the request and then asks
 * SMSSDK to send the SMS, and the SDK's answer arrives in afterEvent. Later sends create a local
 * random code that the server delivers, and the typed code is then compared locally. tryCnt, code,
 * sendPhone and the two use flags are shared by send, the text watchers and afterEvent. setView
 * must run before any other call, because every call reads smsCodeView.
 */
package com.torravel.health.other.sms;

import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.google.gson.JsonObject;
import com.torravel.health.R;
import com.torravel.health.base.DefaultSubscriber;
import com.torravel.health.base.presentation.SetViewPresenter;
import com.torravel.health.domain.base.exception.BizErrorException;
import com.torravel.health.domain.base.exception.MyNetworkException;
import com.torravel.health.domain.base.http.ApiConnection;
import com.torravel.health.domain.base.thread.PostExecutionThread;
import com.torravel.health.domain.base.thread.ThreadExecutor;
import com.torravel.health.domain.base.thread.ThreadHelper;
import com.torravel.health.domain.other.log.LogUtils;
import com.torravel.health.domain.other.number.NumberUtils;
import com.torravel.health.domain.other.sp.SpHelper;
import com.torravel.health.domain.other.string.StringUtils;
import com.torravel.health.other.toast.ToastMaker;

import java.util.Map;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

/**
 * The constructor registers this object as an SMSSDK event handler, so onDestroy must be called to
 * unregister it.
 */
public class SmsCodePresenter extends EventHandler implements SetViewPresenter<ISmsCodeView> {
    public static final String SP_KEY_SEND_SMS_TIME = "send_sms_time_";
    public static final String SP_KEY_SEND_SMS_CNT = "send_sms_cnt_";
    public static final int SEND_TYPE_REGISTER = 1;// 注册
    public static final int SEND_TYPE_PASSWORD = 0;//忘记密码
    SpHelper spHelper = SpHelper.getInstance();
    //记录用户尝试的次数
    int tryCnt;

    SmsCodeApi smsCodeApi;
    /**
     * Holds the code the server should deliver on local tries, or the code the user typed when
     * SMSSDK checks it; it is also passed to sendCode and pushMobSms.
     */
    String code;
    String sendPhone;
    boolean mobSuccess;
    boolean checkResult;
    /**
     * When useMobSMS or useSpeech is set, a typed four-character code is checked through SMSSDK;
     * when both are clear, it is compared against code.
     */
    boolean useMobSMS;
    boolean useSpeech;
    ThreadExecutor threadExecutor = ThreadHelper.INSTANCE.getJobExecutor();
    PostExecutionThread postExecutionThread = ThreadHelper.INSTANCE.getUiThread();
    /**
     * Only the first-try chain is kept, so that afterEvent can cancel its 15-second failure
     * fallback.
     */
    Subscription subscription;

    private String locationCode = "86";

    private ISmsCodeView smsCodeView;

    /**
     * Maps a region index to the dialing code given to SMSSDK: 0 gives 86, 1 gives 852, 2 gives
     * 853 and 3 gives 886. Any other index keeps the previous code.
     */
    public void setCurLocation(int curLocation) {
        switch (curLocation) {
            case 0:
                locationCode = "86";
                break;
            case 1:
                locationCode = "852";
                break;
            case 2:
                locationCode = "853";
                break;
            case 3:
                locationCode = "886";
                break;
            default:
                break;
        }
    }


    Timer timer = new Timer("mob");

    public SmsCodePresenter() {
        smsCodeApi = new SmsCodeApi(ApiConnection.getInstance());
        SMSSDK.registerEventHandler(this);
    }

    public void onDestroy() {
        timer.cancel();
        SMSSDK.unregisterEventHandler(this);
    }

    /**
     * Returns to the state before any send. Clearing tryCnt puts the next send back on the SDK
     * path, and clear stops the countdown thread so it cannot overwrite the label set here.
     */
    public void reset() {
        tryCnt = 0;
        code = null;
        sendPhone = null;
        checkResult = false;
        smsCodeView.getCodeBtn().clear();
        smsCodeView.getCodeBtn().setText("获取验证码");
        smsCodeView.getCodeBtn().setEnabled(true);
        smsCodeView.getVerificationCodeEditText().setText("");
        smsCodeView.getVerificationCodeEditText().setEnabled(true);
        if (smsCodeView.getVerificationCodeStatusIv() != null) {
            smsCodeView.getVerificationCodeStatusIv().setVisibility(View.INVISIBLE);
        }
    }

    String getPhone() {
        // Spaces are removed so that a formatted entry compares equal to the number stored in
        // sendPhone or reported by SMSSDK.
        return smsCodeView.getPhoneEditText().getText().toString().replace(" ", "");
    }

    public String getCode() {
        return code;
    }

    public boolean send() {
        return send(true);
    }

    /**
     * With useSendType false the server gets send_type -1 instead of the view's type. Returns
     * false only when the try limit is reached.
     */
    public boolean send(final boolean useSendType) {
        final String phone = getPhone();
        smsCodeView.getVerificationCodeEditText().setEnabled(true);
        checkResult = false;
        mobSuccess = false;
        // First try: the server is told with mob_type 1 and the current code, which is null after
        // reset, and doOnNext then asks SMSSDK to send the SMS.
        if (tryCnt == 0) {
            sendPhone = phone;
            useMobSMS = true;
            smsCodeView.getCodeBtn().setText("正在发送");
            smsCodeView.getCodeBtn().setEnabled(false);
            // delay holds the server reply back for 15 seconds. If SMSSDK reports success first,
            // afterEvent unsubscribes and onCompleted never runs; otherwise the button is
            // re-enabled with the failure label so the user can send again on the local path.
            subscription = smsCodeApi.sendCode(0, useSendType ? smsCodeView.getSendType() : -1, 1, phone, code)
                    .doOnNext(new Action1<JsonObject>() {
                        @Override
                        public void call(JsonObject jsonObject) {
                            SMSSDK.getVerificationCode(locationCode, phone);
                        }
                    }).delay(15, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DefaultSubscriber<JsonObject>() {

                        @Override
                        public void onCompleted() {
                            if (smsCodeView.getCodeBtn() != null) {
                                smsCodeView.getCodeBtn().setEnabled(true);
                                smsCodeView.getCodeBtn().setText("发送失败");
                            }
                        }

                        @Override
                        public void onError(final Throwable e) {
                            e.printStackTrace();

                            // Only business and network errors raise a toast, and none does once
                            // the view has no context; any other error only frees the button
                            // below.
                            if(smsCodeView.getContext() == null)
                                return;
                            if (e instanceof BizErrorException) {
                                BizErrorException e1 = (BizErrorException) e;
                                if (StringUtils.isNotEmpty(e1.getMessage())) {
                                    ToastMaker.show(smsCodeView.getContext(), e1.getMessage());
                                }
                            } else if (e instanceof MyNetworkException) {
                                ToastMaker.show(smsCodeView.getContext(), e.getMessage());
                            }

                            if (smsCodeView.getCodeBtn() != null) {
                                smsCodeView.getCodeBtn().setEnabled(true);
                                smsCodeView.getCodeBtn().setText("发送失败");
                            }
                        }
                    });
            tryCnt++;
        } else {
            // With tryCnt 1 the server gets server_type 1 and with tryCnt 2 it gets server_type 0;
            // at 3 the send is refused until reset clears the count.
            if (tryCnt >= 3) {
                ToastMaker.show(smsCodeView.getContext(), "发送太频繁，请联系客服");
                smsCodeView.getCodeBtn().setEnabled(true);
                smsCodeView.getCodeBtn().setText("发送失败");
                return false;
            }

            smsCodeView.getCodeBtn().setText("正在发送");
            smsCodeView.getCodeBtn().setEnabled(false);
            useMobSMS = false;
            useSpeech = false;
            // A new local code is made for each try; because useMobSMS is now false, the watcher
            // compares typed text against this value.
            code = NumberUtils.getRandomNumberString();
            smsCodeApi.sendCode(tryCnt == 2 ? 0 : 1, useSendType ? smsCodeView.getSendType() : -1, 0, phone, code)
                    .subscribe(new DefaultSubscriber<JsonObject>() {
                        @Override
                        public void onCompleted() {
                            // The countdown starts only once the server accepts the request; on
                            // error the button is freed at once.
                            smsCodeView.getCodeBtn().beginTimer();
                        }

                        @Override
                        public void onError(Throwable e) {
                            smsCodeView.getCodeBtn().setEnabled(true);
                            smsCodeView.getCodeBtn().setText("发送失败");
                        }
                    });
            tryCnt++;
        }
        // Focus moves to the code field as soon as the request starts, before any reply.
        smsCodeView.getVerificationCodeEditText().requestFocus();

        return true;
    }

    public void sendSpeech() {
        sendSpeech(true);
    }

    /**
     * Requests a voice call instead of an SMS. Setting useSpeech sends the typed code to SMSSDK
     * and makes SDK errors log only. The server is told first with mob_type 1, and the voice
     * request is made only after that call completes.
     */
    public void sendSpeech(final boolean useSendType) {
        // Once the code is verified, no call is placed.
        if (checkResult) {
            ToastMaker.show(smsCodeView.getContext(), "验证码验证成功,无需再进行语音验证");
            return;
        }
        useSpeech = true;
        final String phone = getPhone();
        sendPhone = phone;
        smsCodeApi.sendCode(0, useSendType ? smsCodeView.getSendType() : -1, 1, phone, code)
                .subscribe(new DefaultSubscriber<JsonObject>() {
                    @Override
                    public void onCompleted() {
                        SMSSDK.getVoiceVerifyCode(locationCode, phone);
                        ToastMaker.show(smsCodeView.getContext(), "稍后请留意接听电话");
                        smsCodeView.getVerificationCodeEditText().setEnabled(true);
                        smsCodeView.getVerificationCodeEditText().requestFocus();
                    }

                    @Override
                    public void onError(final Throwable e) {
                        e.printStackTrace();

                        if(smsCodeView.getContext() == null)
                            return;

                        if (e instanceof BizErrorException) {
                            BizErrorException e1 = (BizErrorException) e;
                            if (StringUtils.isNotEmpty(e1.getMessage())) {
                                ToastMaker.show(smsCodeView.getContext(), e1.getMessage());
                            }
                        } else if (e instanceof MyNetworkException) {
                            ToastMaker.show(smsCodeView.getContext(), e.getMessage());
                        }
                    }
                });
    }

    public boolean checkResult() {
        return checkResult;
    }

    @Override
    public void afterEvent(final int event, final int result, final Object data) {
        // Events are ignored until a send or voice request has stored sendPhone, and also once the
        // phone field is gone.
        if (sendPhone == null || smsCodeView.getPhoneEditText() == null)
            return;
        if (result == SMSSDK.RESULT_COMPLETE) {
            if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {//提交验证码成功
                // SMSSDK reports the number it verified; if this differs from the current field,
                // the result is dropped.
                String phone = (String) ((Map) data).get("phone");
                if (phone != null && phone.equals(getPhone())) {
                    // The server is told about the verified code before the views are locked.
                    smsCodeApi.pushMobSms(smsCodeView.getSendType(), code, phone);
                    lockViews();
                }
            } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {//获取验证码成功
                LogUtils.log("he", "//获取验证码成功");
                SharedPreferences.Editor sp = spHelper.getPersistentEditor();
                // Counts successful SDK sends for each phone in persistent preferences, under
                // SP_KEY_SEND_SMS_CNT followed by the number.
                sp.putInt(SP_KEY_SEND_SMS_CNT + sendPhone, spHelper.getInt(SP_KEY_SEND_SMS_CNT + sendPhone, 0) + 1);
                sp.apply();

                mobSuccess = true;
                // Cancels the pending 15-second fallback in send, so the failure label does not
                // replace the countdown.
                subscription.unsubscribe();
                timer.cancel();
                timer = new Timer();
                if (smsCodeView.getCodeBtn() != null) {
                    smsCodeView.getCodeBtn().beginTimer();
                }
            } else if (event == SMSSDK.EVENT_GET_VOICE_VERIFY_CODE) {//请求获取语音短信验证码成功
                LogUtils.log("he", "//获取语音验证码成功");
            }
        } else if (result == SMSSDK.RESULT_ERROR) {
            // During voice verification, SDK errors change nothing on screen.
            if (useSpeech) {
                LogUtils.error("he", "免费语音失败", data);
                return;
            }
            LogUtils.error("he", "免费短信失败：", data);

            // The button and icon are changed on the main thread through a posted action.
            AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
                @Override
                public void call() {
                    if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                        smsCodeView.getCodeBtn().setEnabled(true);
                        smsCodeView.getCodeBtn().setText("发送失败");
                    } else if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                        // A wrong code marks the icon only if the phone still matches the one the
                        // code was sent to.
                        if (sendPhone.equals(getPhone())) {
                            checkResult = false;
                            if (smsCodeView.getVerificationCodeStatusIv() != null) {
                                smsCodeView.getVerificationCodeStatusIv().setImageResource(R.drawable.verification_code_error);
                                smsCodeView.getVerificationCodeStatusIv().setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Disables the phone, code, button and location views, stops the countdown and shows the
     * correct-code icon.
     */
    private void lockViews() {
        AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
            @Override
            public void call() {
                smsCodeView.getPhoneEditText().setEnabled(false);
                smsCodeView.getVerificationCodeEditText().setEnabled(false);
                smsCodeView.getCodeBtn().clear();
                smsCodeView.getCodeBtn().setText("验证成功");
                smsCodeView.getCodeBtn().setEnabled(false);
                // A failure on the location view is logged and does not stop the icon update
                // below.
                try {
                    smsCodeView.getLocationRly().setEnabled(false);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.saveBleLog("SmsCodePresenter--334:" + e.getMessage());
                }
                if (smsCodeView.getVerificationCodeStatusIv() != null) {
                    smsCodeView.getVerificationCodeStatusIv().setImageResource(R.drawable.verification_code_right);
                    smsCodeView.getVerificationCodeStatusIv().setVisibility(View.VISIBLE);
                }
            }
        });
        // Set at once, before the posted UI work runs, so checkResult() and sendSpeech see success
        // immediately.
        checkResult = true;
    }

    @Override
    public void setView(final ISmsCodeView smsCodeView) {
        this.smsCodeView = smsCodeView;
        this.smsCodeView.getVerificationCodeEditText().setEnabled(false);
        this.smsCodeView.getVerificationCodeEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String txt = s.toString();
                // Acts only when exactly four characters are present: typing the fourth digit of
                // 1234 triggers one check, and a fifth character triggers none.
                if (txt.length() == 4) {
                    if (useMobSMS || useSpeech) {
                        SmsCodePresenter.this.code = txt;
                        // The SDK's answer comes back through afterEvent as
                        // EVENT_SUBMIT_VERIFICATION_CODE.
                        SMSSDK.submitVerificationCode(locationCode, smsCodeView.getPhoneEditText().getText().toString().replace(" ", ""), code);
                    } else if (txt.equals(code)) {
                        lockViews();
                    } else {
                        if (smsCodeView.getVerificationCodeStatusIv() != null) {
                            smsCodeView.getVerificationCodeStatusIv().setImageResource(R.drawable.verification_code_error);
                            smsCodeView.getVerificationCodeStatusIv().setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        this.smsCodeView.getPhoneEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit after a send resets everything, including tryCnt. reset sets sendPhone
                // to null, so later edits do nothing until the next send.
                if (sendPhone != null) {
                    reset();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}
