/*
 * Receives Tencent QQ SDK callbacks and hands them to a Handler, which processes them on the
 * looper of the thread that created this listener. A completed call has its JSON turned into a
 * UserModel and passed to the QQUserInfoListener. An error shows a toast, and a cancel is received
 * but triggers no action. After cancel(), all three callbacks return before posting anything.
 */
package com.torravel.health.other.widget.baseuilistener;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.torravel.health.other.toast.ToastMaker;
import com.torravel.health.user.model.UserModel;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class BaseUIListener implements IUiListener {

    private static final int ON_COMPLETE = 0;
    private static final int ON_ERROR = 1;
    private static final int ON_CANCEL = 2;

    QQUserInfoListener listener;

    private Context mContext;
    private String mScope;
    private boolean mIeCaneled;

    /**
     * The no-argument Handler binds to the creating thread's looper, so this object must be built
     * on a thread that has one, normally the main thread.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ON_CANCEL:
                    break;
                case ON_COMPLETE:
                    JSONObject object = (JSONObject) msg.obj;
                    // The listener must be set with setListener before a completion arrives.
                    listener.getQQUserInfo(getQQUserInfo(object));

                    break;
                case ON_ERROR:
                    UiError error = (UiError) msg.obj;
                    // The error detail and the numeric code are joined with no separator.
                    ToastMaker.show(getContext(),error.errorDetail + error.errorCode);
                    break;
            }
        }
    };

    public void cancel(){
        mIeCaneled = true;
    }

    public BaseUIListener(Context mContext, String mScope){
        this.mContext = mContext;
        this.mScope = mScope;
    }

    @Override
    public void onComplete(Object obj) {
        // Only messages not yet posted are stopped; one already queued is still handled after
        // cancel().
        if (mIeCaneled)
            return;
        Message msg = mHandler.obtainMessage();
        msg.what = ON_COMPLETE;
        msg.obj = obj;
        mHandler.sendMessage(msg);
    }

    @Override
    public void onError(UiError uiError) {
        if (mIeCaneled)
            return;
        Message msg = mHandler.obtainMessage();
        msg.what = ON_ERROR;
        msg.obj = uiError;
        mHandler.sendMessage(msg);
    }

    @Override
    public void onCancel() {
        if (mIeCaneled)
            return;
        Message msg = mHandler.obtainMessage();
        msg.what = ON_CANCEL;
        mHandler.sendMessage(msg);
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context mContext) {
        this.mContext = mContext;
    }

    public void setListener(QQUserInfoListener listener) {
        this.listener = listener;
    }

    /**
     * Copies only the keys that are present, so missing fields keep the UserModel defaults. Gender
     * becomes 1 only when the value equals "男"; any other value gives 0. Any JSON failure is
     * printed, and the method then returns null.
     */
    public static UserModel getQQUserInfo(JSONObject jsonObject) {
        try {
            UserModel pro = new UserModel();
            if (jsonObject.has("nickname"))
                pro.accountName = jsonObject.getString("nickname");
            if (jsonObject.has("gender"))
                pro.gender = (byte) (jsonObject.getString("gender").equals("男") ? 1 : 0);
            if (jsonObject.has("figureurl_qq_2"))
                pro.avatar = jsonObject.getString("figureurl_qq_2");
            return pro;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public interface QQUserInfoListener {
        void getQQUserInfo(UserModel uModel);
    }
}
