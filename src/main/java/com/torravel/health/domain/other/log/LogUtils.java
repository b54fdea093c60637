/*
 * Debug logging switches shared by the whole app. init reads DEBUG from the DEBUG_MODE manifest
 * meta-data and restores BLE_DEBUG from SpHelper, so SpHelper.initInstance must run first. log and
 * error reach logcat only under DEBUG, while saveBleLog also forwards lines to the registered
 * BleLogger under BLE_DEBUG.
 */
package com.torravel.health.domain.other.log;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.torravel.health.domain.other.sp.SpHelper;

public class LogUtils {
    public static final String KEY_BLE_DEBUG_ENABLE = "key_ble_debug_enable";
    public static boolean DEBUG = false;
    public static boolean BLE_DEBUG = false;
    public static BleLogger bleLogger;

    public static void init(Context context) {
        ApplicationInfo info = null;
        try {
            info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
        }
        // If the package lookup fails, info stays null and DEBUG becomes false.
        DEBUG = info != null && info.metaData.getBoolean("DEBUG_MODE");
        BLE_DEBUG = SpHelper.getInstance().getBoolean(KEY_BLE_DEBUG_ENABLE, false);
    }

    public static void v(Object object, String msg) {
        Log.v(object.toString(), msg);
    }

    public static void log(String tag, Object... msg) {
        if (!DEBUG) return;
        Log.d(tag, getString(msg));
    }

    public static void error(String tag, Object... msg) {
        if (!DEBUG) return;

        // A trailing Throwable goes to Log.e so its stack trace is printed; for example,
        // error("T", "read", 3, ex) logs "read 3 " with ex.
        if (msg.length >= 2 && msg[msg.length - 1] instanceof Throwable) {
            Throwable throwable = (Throwable) msg[msg.length - 1];
            Object[] arr = new Object[msg.length - 1];
            System.arraycopy(msg, 0, arr, 0, arr.length);
            Log.e(tag, getString(arr), throwable);
        } else {
            Log.e(tag, getString(msg));
        }
    }

    public static void initBleDebug(boolean open) {
        // Upload happens only when switching from on to off, so the collected log is sent once,
        // when capture stops.
        if (BLE_DEBUG && !open && bleLogger != null) {
            bleLogger.uploadLog();
        }
        BLE_DEBUG = open;
        SpHelper.getInstance().getConfigEditor().putBoolean(KEY_BLE_DEBUG_ENABLE, open).apply();
    }

    public static void setBleDebug(BleLogger logger) {
        bleLogger = logger;
    }

    public static void saveBleLog(Object... msg) {
        if (!DEBUG && !BLE_DEBUG) {
            return;
        }
        String log = getString(msg);
        if (DEBUG) {
            Log.i("demo-ble", log);
        }
        if (BLE_DEBUG) {
            // setBleDebug must have supplied a logger before BLE_DEBUG is turned on, or this call
            // throws.
            bleLogger.saveBleLog(log);
        }
    }

    /**
     * Each element is followed by one space, so {"a", 1} gives "a 1 "; null elements print as
     * "null".
     */
    public static String getString(Object[] msg) {
        StringBuilder builder = new StringBuilder();
        for (Object o : msg) {
            builder.append(o);
            builder.append(' ');
        }
        return builder.toString();
    }
}
