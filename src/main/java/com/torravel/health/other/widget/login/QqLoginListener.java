/*
 * Receives the results of a QQ SDK request and turns a successful JSON response into a User for a
 * Callback2. SDK callbacks only post messages to a Handler, so parsing, the callback and error
 * toasts run on the thread that created this listener. Call setListener before any response
 * arrives, because a success message calls the listener directly.
 */
package com.torravel.health.other.widget.login;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.torravel.health.other.toast.ToastUtil;
import com.torravel.health.user.model.User;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class QqLoginListener implements IUiListener {

    Callback2 listener;
    private Context context;
    private String accessToken;
    private boolean finished;

    /**
     * Message what 0 carries the response JSON and what 1 a UiError; any other code, such as the 2
     * from onCancel, falls through without action.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0:
                    JSONObject jsonObject = (JSONObject) msg.obj;

                    listener.onUserInfo(parseUserInfo(jsonObject));

                    break;
                case 1:
                    UiError uiError = (UiError) msg.obj;

                    ToastUtil.showToast(QqLoginListener.this.getContext(), uiError.errorDetail + uiError.errorCode);
                    break;
            }
        }
    };

    public QqLoginListener(Context context, String accessToken) {
        this.context = context;
        this.accessToken = accessToken;
    }


    @Override
    public void onComplete(Object response) {
        // Once finished is true, each of the three callbacks returns without posting anything.
        if (finished) return;

        Message message = handler.obtainMessage();
        message.what = 0;
        message.obj = response;
        handler.sendMessage(message);
    }

    @Override
    public void onError(UiError uiError) {
        if (finished) return;

        Message message = handler.obtainMessage();

        message.what = 1;
        message.obj = uiError;

        handler.sendMessage(message);

    }

    @Override
    public void onCancel() {
        if (finished) return;

        Message message = handler.obtainMessage();
        message.what = 2;
        handler.sendMessage(message);

    }

    public Context getContext() {
        return context;
    }

    public void setListener(Callback2 listener) {
        this.listener = listener;
    }

    public interface Callback2 {
        void onUserInfo(User user);
    }

    /**
     * Copies nickname, gender and avatar URL only when each key is present, leaving other fields
     * at their defaults. The gender byte is 1 only when the value equals the literal below,
     * otherwise 0. Any exception while reading makes the whole result null, so callers get either
     * a User or null, never a partly read one.
     */
    public static User parseUserInfo(JSONObject jsonObject) {
        User user = null;
        try {
            user = new User();
            if (jsonObject.has("nickname")) {
                user.accountName = jsonObject.getString("nickname");
            }
            if (jsonObject.has("gender")) {
                user.gender = (byte) (jsonObject.getString("gender").equals("男") ? 1 : 0);
            }
            if (jsonObject.has("figureurl_qq_2")) {
                user.avatarUrl = jsonObject.getString("figureurl_qq_2");
            }
        } catch (Exception e) {
            e.printStackTrace();
            user = null;
        }
        return user;
    }

}
