// Stand-in for JPush's cn.jpush.android.api.JPushInterface (no registry serves the JPush SDK).
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

/**
 * Push stand-in: remembers whether it was started and whether an activity is in front. Nothing
 * comes from a server; {@link #deliver} hands a custom message to the app's receiver as the SDK
 * does, once the SDK was started.
 */
public class JPushInterface {
    private static boolean initialized;
    private static boolean resumed;

    public static void init(Context context) {
        initialized = true;
    }

    public static void setDebugMode(boolean debug) {
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void onResume(Context context) {
        resumed = true;
    }

    public static void onPause(Context context) {
        resumed = false;
    }

    public static boolean isResumed() {
        return resumed;
    }

    /**
     * Delivers a custom message (text and its JSON extras) to the app's receiver of
     * MESSAGE_RECEIVED, as the SDK does. Returns false, delivering nothing, before init.
     */
    public static boolean deliver(Context context, String message, String extraJson) {
        if (!initialized) return false;
        Intent intent = new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED")
                .setPackage(context.getPackageName())
                .addCategory(context.getPackageName())
                .putExtra("cn.jpush.android.MESSAGE", message)
                .putExtra("cn.jpush.android.EXTRA", extraJson);
        context.sendBroadcast(intent);
        return true;
    }
}
