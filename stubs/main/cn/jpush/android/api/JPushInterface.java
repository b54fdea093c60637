// Stand-in for JPush's cn.jpush.android.api.JPushInterface (no registry serves the JPush SDK).
package cn.jpush.android.api;

import android.content.Context;

/**
 * Push stand-in: remembers whether it was started and whether an activity is in front; no
 * messages are ever pushed.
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
}
