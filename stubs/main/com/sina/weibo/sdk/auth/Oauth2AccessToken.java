// Stand-in for the Weibo SDK's com.sina.weibo.sdk.auth.Oauth2AccessToken (no registry serves the SDK):
// the uid, token and expiry read from an authorisation result Bundle ("uid", "access_token",
// "expires_in" in seconds).
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {
    private String uid = "";
    private String token = "";
    private String refreshToken = "";
    private long expiresTime;

    public static Oauth2AccessToken parseAccessToken(Bundle bundle) {
        Oauth2AccessToken accessToken = new Oauth2AccessToken();
        // A null bundle gives an empty, invalid token in this stub, unlike the Weibo SDK, which
        // returns null.
        if (bundle != null) {
            accessToken.uid = valueOf(bundle.getString("uid"));
            accessToken.token = valueOf(bundle.getString("access_token"));
            accessToken.refreshToken = valueOf(bundle.getString("refresh_token"));
            String expiresIn = bundle.getString("expires_in");
            if (!TextUtils.isEmpty(expiresIn)) {
                try {
                    accessToken.expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L;
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return accessToken;
    }

    private static String valueOf(String s) {
        return s == null ? "" : s;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token) && expiresTime > System.currentTimeMillis();
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public long getExpiresTime() {
        return expiresTime;
    }
}
