/*
 * Starts QQ sign-in as soon as a listener is set, and this object receives the SDK callbacks. On
 * completion it reads three fields from the JSON response, stores the openid and token on the
 * Tencent instance, then passes all three to the listener. Errors become a toast and a cancel is
 * ignored.
 */
package com.torravel.health.other.widget.qqauthorised;

import android.app.Activity;

import com.torravel.health.other.toast.ToastMaker;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * QQ sign-in: setListener starts the QQ authorisation; on success the listener gets
 * [openid, access_token, expires_in]. Errors are shown as a toast, a cancel does nothing.
 */
public class QQAuthorised implements IUiListener {

    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

    private final Activity activity;
    private final Tencent tencent;
    private QQAuthorisedListener listener;

    public QQAuthorised(Activity activity) {
        this.activity = activity;
        // The SDK instance gets the application context, while the activity is kept for login and
        // toasts.
        this.tencent = Tencent.createInstance(QQ_APP_ID, activity.getApplicationContext());
    }

    public QQAuthorised setListener(QQAuthorisedListener listener) {
        this.listener = listener;
        // Login is started only after the listener is stored, so onComplete can reach it.
        tencent.login(activity, "all", this);
        return this;
    }

    @Override
    public void onComplete(Object response) {
        // A response that is not a JSONObject, or one that arrives with no listener, is dropped
        // without storing anything.
        if (!(response instanceof JSONObject) || listener == null) return;
        JSONObject json = (JSONObject) response;
        String openId = json.optString("openid");
        String token = json.optString("access_token");
        // optString returns an empty string for a missing key, and such values are still stored
        // and passed on.
        String expires = json.optString("expires_in");
        tencent.setOpenId(openId);
        tencent.setAccessToken(token, expires);
        listener.authorised(new String[]{openId, token, expires});
    }

    @Override
    public void onError(UiError error) {
        ToastMaker.show(activity, error.errorMessage);
    }

    @Override
    public void onCancel() {
    }

    public interface QQAuthorisedListener {
        void authorised(String[] strings);
    }
}
