// Stand-in for the Weibo SDK's com.sina.weibo.sdk.auth.sso.SsoHandler (no registry serves the SDK).
// Sign-in needs the Weibo app, which is absent here: authorize answers as a cancelled sign-in.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {
    private final Activity activity;
    private final AuthInfo authInfo;
    private WeiboAuthListener listener;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        this.activity = activity;
        this.authInfo = authInfo;
    }

    public void authorize(WeiboAuthListener listener) {
        this.listener = listener;
        listener.onCancel();
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (listener != null && resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
        }
    }
}
