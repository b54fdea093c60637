/*
 * Builds and posts a notification on one fixed, minimum-importance channel and returns it to the
 * caller. Each send creates the channel first, builds the notification with one of the two builder
 * methods, then posts it under Notification_ID. Because every send uses that same id, a later send
 * replaces the earlier notification on screen. The NotificationManager is looked up once and
 * cached, and every public method needs API 26.
 */
package com.dravanex.qnble.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.support.annotation.RequiresApi;

public class NotificationBuild extends ContextWrapper {

    private NotificationManager manager;

    public static final int Notification_ID = 1;
    /**
     * The channel id and name are derived from Notification_ID, giving "channel_1" and
     * "channel_name_1".
     */
    public static final String id = "channel_" + Notification_ID;
    public static final String name = "channel_name_" + Notification_ID;
    public static final String NOTIFICATION_TITLE = "notification_title";
    public static final String NOTIFICATION_DESC = "notification_desc";

    public NotificationBuild(Context base) {
        super(base);
    }


    /**
     * Fetched on first use and cached afterwards; the lazy check is not synchronized.
     */
    private NotificationManager getManager() {
        if (manager == null) {
            manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }
        return manager;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public Notification.Builder getChannelNotification() {


        // The channel id must match the one createNotificationChannel registers, or the
        // notification is not shown on API 26 and up.
        return new Notification.Builder(getApplicationContext(), id)
                .setContentTitle("Service")
                .setContentText("Service")
                .setTicker("Service")
                .setSmallIcon(this.getApplicationInfo().icon)
                .setDefaults(8)
                .setAutoCancel(true);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public Notification.Builder getChannelNotification(String title, String desc) {


        return new Notification.Builder(getApplicationContext(), id)
                .setContentTitle(title)
                .setContentText(desc)
                .setTicker(desc)
                .setSmallIcon(this.getApplicationInfo().icon)
                .setDefaults(8)
                .setAutoCancel(true);
    }


    @RequiresApi(api = Build.VERSION_CODES.O)
    public void createNotificationChannel() {
        // Registering an existing channel id again does not change its importance, so calling this
        // on every send is harmless after the first call.
        NotificationChannel channel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_MIN);
        channel.setDescription("Service");
        channel.enableVibration(false);
        getManager().createNotificationChannel(channel);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public Notification sendNotification() {
        // The channel must exist before notify is called, so it is created first.
        createNotificationChannel();
        Notification notification = getChannelNotification().build();
        getManager().notify(Notification_ID, notification);
        return notification;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public Notification sendNotification(String title, String desc) {
        createNotificationChannel();
        Notification notification = getChannelNotification(title, desc).build();
        getManager().notify(Notification_ID, notification);
        return notification;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public void cancelNotification() {

    }
}
