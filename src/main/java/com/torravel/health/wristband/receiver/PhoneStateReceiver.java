/*
 * Watches call-state broadcasts and, when the phone starts ringing with the call reminder switched
 * on, builds a WristCallPhone holding the caller's number and posts it as message 2003 to the
 * handler from WristHandlerManager after a stored delay. register must run with a Context before
 * broadcasts arrive, and unregister on the same instance stops them.
 */
package com.torravel.health.wristband.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.torravel.foreign.wrist.handler.WristHandlerManager;
import com.torravel.health.domain.other.log.LogUtils;
import com.torravel.health.domain.other.sp.SpHelper;
import com.dravanex.wrist.model.WristCallPhone;

/**
 * 来电广播
 */

public class PhoneStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.log("PhoneStateReceiver", "PhoneStateReceiver");
        if (intent == null) return;
        LogUtils.log("PhoneStateReceiver", "intentAction:" + intent.getAction());
        if (intent.getAction().equals("android.intent.action.PHONE_STATE")) {

            String phoneNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
            // A missing or empty number becomes an empty string, so WristCallPhone never receives
            // null.
            if (TextUtils.isEmpty(phoneNumber)) {
                phoneNumber = "";
            }

            String phoneState = intent.getStringExtra(TelephonyManager.EXTRA_STATE);

            //来电
            if (TelephonyManager.EXTRA_STATE_RINGING.equals(phoneState)) {
                final boolean isOpen = Boolean.valueOf(SpHelper.getInstance().getWristbandBoolean("key_call_phone_status", false));
                if (isOpen) {
                    //延迟一段时间才通知手环
                    final int millis = SpHelper.getInstance().getWristbandInt("key_call_phone_space_item", 3);
                    WristCallPhone item = new WristCallPhone();
                    item.setUserPhone(phoneNumber);
                    final Message message = new Message();
                    message.what = 2003;
                    message.obj = item;

                    final Handler wristHandler = WristHandlerManager.INSTANCE.getWristHandler();
                    // If no wrist handler is available the reminder is dropped, with no retry.
                    if (wristHandler != null) {
                        wristHandler.sendMessageDelayed(message, millis * 1000);
                    }


                }

            }

        }
    }

    public void register(Context context) {
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.intent.action.PHONE_STATE");
            intentFilter.addAction("android.intent.action.NEW_OUTGOING_CALL");
            context.registerReceiver(this, intentFilter);
        } catch (Exception e) {

        }
    }

    /**
     * unregisterReceiver throws for a receiver that is not registered; the catch absorbs that, so
     * unregister can run twice or before register without an exception.
     */
    public void unregister(Context context) {
        try {
            context.unregisterReceiver(this);
        } catch (Exception e) {

        }
    }
}
