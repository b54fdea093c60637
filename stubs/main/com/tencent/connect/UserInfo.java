// Stand-in for the Tencent QQ SDK's com.tencent.connect.UserInfo (no registry serves the SDK).
// Reading the QQ profile needs Tencent's service, which is not reachable here: without a valid
// session the listener gets onError, and with one it also gets onError (service unavailable).
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        if (token == null || !token.isSessionValid()) {
            listener.onError(new UiError(-7, "会话无效", "QQ会话不存在或已过期"));
            return;
        }
        listener.onError(new UiError(-2, "服务不可用", "无法连接QQ开放服务"));
    }
}
