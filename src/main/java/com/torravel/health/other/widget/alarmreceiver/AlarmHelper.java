/*
 * Schedules and cancels one-shot wake-up alarms that broadcast to AlarmReceiver. One lazily
 * created instance holds the context and the AlarmManager. openAlarm and closeAlarm build matching
 * PendingIntents keyed by requestCode, so a cancel only reaches the alarm that was set with the
 * same code.
 */
package com.torravel.health.other.widget.alarmreceiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class AlarmHelper {
    private static AlarmHelper instance;
    private Context context;
    private AlarmManager alarmManager;

    public static AlarmHelper getInstance(Context context) {

        if (instance == null) {
            instance = new AlarmHelper(context);
        }

        return instance;
    }

    private AlarmHelper(Context context) {
        this.context = context;
        this.alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    public void openAlarm(int requestCode,long triggerAtTime) {
        Intent it = new Intent();

        it.setClass(context, AlarmReceiver.class);
        // FLAG_UPDATE_CURRENT reuses the PendingIntent for this requestCode, so a second openAlarm
        // with the same code replaces the earlier trigger time instead of adding another alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, it, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // triggerAtTime is wall-clock milliseconds (RTC_WAKEUP), and the alarm wakes the device
        // when it fires.
        alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtTime, pendingIntent);
    }


    public void closeAlarm(int requestCode) {
        Intent it = new Intent();
        it.setClass(context, AlarmReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, it, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        alarmManager.cancel(pendingIntent);
    }
}
