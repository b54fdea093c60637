/*
 * Posts one high-priority notification that reopens the app's launcher activity when tapped.
 * sendNotification builds the launch intent first. On Android O and later it creates the channel
 * and uses the platform builder tied to it; on older releases it uses the compatibility builder.
 * Both builders share the same title, text, ticker, app icon and auto-cancel setting, and the
 * NotificationManager is fetched lazily and then cached.
 */
package com.torravel.health.other.widget.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;

import com.torravel.health.main.view.activity.LauncherActivity;

public class NotificationBuilder extends ContextWrapper {
    /**
     * Every post uses this id, so a new notification replaces the one already shown instead of
     * stacking beside it.
     */
    private static final int Notification_ID = 1;


    /**
     * The same id is passed to the channel and to the O builder, and they must match for the
     * notification to have a channel to post to.
     */
    public static final String id = "channel_1";
    public static final String name = "channel_name_1";
    private NotificationManager manager;
    private static final int requestCode=0;


    public NotificationBuilder(Context context) {
        super(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public void createNotificationChannel() {
        // Runs on every send, and recreating a channel with an existing id leaves the importance
        // the user has set unchanged.
        NotificationChannel channel = new NotificationChannel(id, name,
                NotificationManager.IMPORTANCE_HIGH);

        getManager().createNotificationChannel(channel);
    }

    private NotificationManager getManager() {
        if (manager == null) {
            manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return manager;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public Notification.Builder getChannelNotification(String title, String content,String ticker) {
        return new Notification.Builder(getApplicationContext(), id)
                .setContentTitle(title)
                .setContentText(content)
                .setTicker(ticker)
                .setSmallIcon(getApplicationInfo().icon)
                .setPriority(Notification.PRIORITY_HIGH)
                .setAutoCancel(true);
    }

    public NotificationCompat.Builder getNotification_25(String title, String content,String ticker) {
        // This builder constructor takes no channel, so it serves the releases before O, where
        // channels do not exist.
        return new NotificationCompat.Builder(getApplicationContext())
                .setContentTitle(title)
                .setContentText(content)
                .setTicker(ticker)
                .setSmallIcon(getApplicationInfo().icon)
                .setPriority(Notification.PRIORITY_HIGH)
                .setAutoCancel(true);
    }
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void sendNotification(String title, String content,String ticker) {

        Intent intent = new Intent();
        intent.setComponent(new ComponentName(this, LauncherActivity.class));
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // NEW_TASK is needed because the intent starts from a non-activity context. Together with
        // RESET_TASK_IF_NEEDED and the launcher action and category, a tap brings an existing app
        // task to the front, much as the launcher icon does.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) ;
        intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // FLAG_IMMUTABLE stops the holder of the PendingIntent from altering the intent, and
        // request code 0 with an equal intent yields the same PendingIntent on each send.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, requestCode, intent, PendingIntent.FLAG_IMMUTABLE);
        Notification notification = null;
        // A runtime check, so pre-O devices take the compatibility path and never reach the
        // channel APIs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
            Notification.Builder builder2 = getChannelNotification(title, content,ticker);
            builder2.setContentIntent(pendingIntent);
            notification = builder2.build();
        } else {
            NotificationCompat.Builder builder1 = getNotification_25(title, content,ticker);
            builder1.setContentIntent(pendingIntent);
            notification = builder1.build();
        }
        getManager().notify(Notification_ID, notification);
    }

}
