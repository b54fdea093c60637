/*
 * Dispatches JPush broadcasts by intent action, acting only on custom messages and logging every
 * other action. When isAppForeground reports the app in the background, a custom message has its
 * extra JSON read. A push_type of "ble_debug" stores key_ble_debug_enable as true and calls
 * LogUtils.initBleDebug(true). Any other push_type goes to showNotification, which uses the
 * message text as all three notification arguments. A message without push_type is dropped. While
 * the app is in the foreground, the message is relayed in-process through sendLocalNotice instead.
 */
package com.torravel.health.measure.nativeview.receiver;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.torravel.health.domain.ble.BleLogger;
import com.torravel.health.domain.other.log.LogUtils;
import com.torravel.health.domain.prefs.PrefsManager;
import com.torravel.health.other.widget.notify.NotificationBuilder;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            BleLogger.logDebug("JPush",
                    "[MyReceiver] 接收Registration Id : " + bundle.getString("cn.jpush.android.REGISTRATION_ID"));
        }
        else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            BleLogger.logDebug("JPush", "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
            // isAppForeground is evaluated here only for this log line and then again for the
            // branch below, so the process list is scanned twice per message.
            BleLogger.logDebug("jdoe","应用进程为:" + isAppForeground(context));
            // 如果应用在后台，显示通知，否则显示在界面
            if (!isAppForeground(context)) {
                // The extra holds the JSON payload as a string; a malformed payload raises
                // JSONException, which is caught below, so nothing is shown for it.
                String json = bundle.getString("cn.jpush.android.EXTRA");
                JSONObject jsonObject = null;

                try {
                    jsonObject = new JSONObject(json);
                    if (jsonObject.has("push_type")) {
                        if (jsonObject.getString("push_type").equals("ble_debug")) {
                            // The flag is written through the preferences editor and also applied
                            // to the logger at once, rather than only at the next start.
                            PrefsManager.getInstanceOrNull().editConfig().putBoolean("key_ble_debug_enable", true).apply();
                            LogUtils.initBleDebug(true);
                        } else {
                            showNotification(context, bundle);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                sendLocalNotice(context, bundle);
            }

        }
        else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            BleLogger.logDebug("JPush", "[MyReceiver] 接收到推送下来的通知");
            // Bundle.getInt returns 0 when the key is absent, so an ID of 0 here may mean that no
            // ID was sent.
            int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
            BleLogger.logDebug("JPush", "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            BleLogger.logDebug("JPush", "[MyReceiver] 用户点击打开了通知");
        }
        else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            BleLogger.logDebug("JPush", "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            // A missing extra reads as disconnected.
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            BleLogger.logDebug("JPush", "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
        } else {
            BleLogger.logDebug("JPush", "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    /**
     * Sends an in-process broadcast with action "notice". notice_flag carries the raw extra JSON
     * string, unparsed, and notice_flag_prompt carries the message text, so receivers must parse
     * the flag themselves.
     */
    private void sendLocalNotice(Context context,Bundle bundle) {
        String message = bundle.getString("cn.jpush.android.MESSAGE");
        //过滤出标识信息
        String noticeFlag = bundle.getString("cn.jpush.android.EXTRA");
        //构造消息
        Intent intent = new Intent("notice");
        //信息标识
        intent.putExtra("notice_flag", noticeFlag);
        //信息提示内容
        intent.putExtra("notice_flag_prompt", message);
        //发送广播
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    //发送通知
    private void showNotification(Context context,Bundle bundle) {
        //获取信息内容
        String message = bundle.getString("cn.jpush.android.MESSAGE");

        // Shown through the app's notification builder, which gives the notification the channel
        // that Android O and later need; tapping it opens the launcher.
        new NotificationBuilder(context).sendNotification(message, message, message);
    }


    /**
     * Finds the first running process whose name equals the package name. Only
     * IMPORTANCE_BACKGROUND counts as background, and any other importance value returns true. A
     * package with no listed process returns false.
     */
    public boolean isAppForeground(Context context) {

        android.app.ActivityManager am = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<android.app.ActivityManager.RunningAppProcessInfo> ps = am.getRunningAppProcesses();

        for (android.app.ActivityManager.RunningAppProcessInfo p : ps) {
            if (p.processName.equals(context.getPackageName())) {
                if (p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                    BleLogger.logDebug("jdoe","后台进程" + p.processName);
                    return false;
                } else {
                    BleLogger.logDebug("jdoe","前台进程" + p.processName);
                    return true;
                }
            }
        }

        return false;
    }
}
