/*
 * Turns change notifications into a message for the handler it was built with: on each onChange it
 * reads two wristband preferences and the current wrist MAC, and posts MSG_INBOX only when both
 * switches are on and a MAC is set.
 */
package com.torravel.health.wristband.provider;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.text.TextUtils;

import com.torravel.health.domain.other.log.LogUtils;
import com.torravel.health.domain.other.sp.SpHelper;
import com.torravel.health.wristband.util.CurrentWristUtil;

/**
 * 短信监听
 */

public class SMSContentObserver extends ContentObserver {
    private static final String TAG = "SMSContentObserver";
    private Context mContext;
    private Handler mHandler;
    public static final int MSG_INBOX = 1;

    public SMSContentObserver(Context c, Handler handler) {
        super(handler);
        this.mContext = c;
        this.mHandler = handler;
    }

    // 当所监听到的uri发生改变时，会回调此方法
    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        LogUtils.log(TAG, "收到短信了！");
        final boolean isOpen = SpHelper.getInstance().getWristbandBoolean("key_intelligent_reminder", false);
        boolean msgChecked = SpHelper.getInstance().getWristbandBoolean("key_intelligent_reminder_sms", false);
        // Both preferences default to false, so no message is sent until each is stored as true;
        // an empty or null MAC likewise sends nothing.
        if(isOpen && msgChecked && !TextUtils.isEmpty(CurrentWristUtil.INSTANCE.getCurrentWristMac())){
            mHandler.obtainMessage(MSG_INBOX, "收到了短信！！！").sendToTarget();
        }
    }

}
