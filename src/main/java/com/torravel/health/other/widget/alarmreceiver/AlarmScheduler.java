/*
 * Schedules and cancels exact-time wake-up broadcasts to AlarmReceiver through one shared
 * AlarmManager. Each alarm is identified by a request code, so a later cancel only matches an
 * alarm scheduled with the same code.
 */
package com.torravel.health.other.widget.alarmreceiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class AlarmScheduler {

    /**
     * Created on the first getInstance call and then reused, so the context passed on that first
     * call is the one every alarm uses.
     */
    private static AlarmScheduler instance=null;

    private Context context;
    private AlarmManager alarmManager;

    public static AlarmScheduler getInstance(Context context) {

        if(instance==null)
            instance=new AlarmScheduler(context);
        return instance;
    }
    private AlarmScheduler(Context context) {
        this.context=context;
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }
    public void schedule(int reqCode, long time){
        Intent intent = new Intent();
        intent.setClass(context, AlarmReceiver.class);
        // A PendingIntent with the same receiver and request code is reused, so scheduling an
        // existing code again moves that alarm to the new time instead of adding a second one.
        PendingIntent sender = PendingIntent.getBroadcast(context, reqCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        alarmManager.set(AlarmManager.RTC_WAKEUP, time, sender);
    }
    public void cancel(int reqCode){

        Intent intent = new Intent();
        intent.setClass(context, AlarmReceiver.class);
        // Builds an intent equal to the one in schedule so it resolves to the same PendingIntent;
        // a different reqCode would match nothing.
        PendingIntent sender = PendingIntent.getBroadcast(context, reqCode, intent,
                0);
        alarmManager.cancel(sender);
    }
}
