/*
 * Handles the alarm broadcast scheduled by AlarmHelper: it logs when the alarm arrived and posts a
 * weighing-reminder notification through NotificationBuilder.
 */
package com.torravel.health.other.widget.alarmreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torravel.health.domain.other.log.LogUtils;
import com.torravel.health.other.widget.notify.NotificationBuilder;

public class AlarmReceiver extends BroadcastReceiver {

    private static final int Notification_ID  = 1;
    private static final int requestCode = 0 ;
    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.log("AlarmReceiver", "收到定时任务:" + System.currentTimeMillis());

        NotificationBuilder builder=new NotificationBuilder(context);
        String text = "小助手提醒您:赶快测量下您的身体状况吧";
        String tickerText = "健康小助手";
        String title="称重提醒";
        // Title, body and ticker are constants, so every alarm posts the same reminder.
        builder.sendNotification(title,text,tickerText);
    }
}
