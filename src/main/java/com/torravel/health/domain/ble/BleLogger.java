/*
 * Gates BLE logging behind two static switches: debugMode, read once in init from the app's
 * manifest metadata, sends output to logcat, and bleDebugEnabled, stored in the config
 * preferences, forwards logInfo messages to the one registered listener. init must run after a
 * PrefsManager instance exists, and setBleDebugEnabled writes the flag back under the same key
 * init reads. Each log method builds its text with joinArgs.
 */
package com.torravel.health.domain.ble;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.torravel.health.domain.prefs.PrefsManager;

public class BleLogger {
    public static boolean debugMode = false;
    public static boolean bleDebugEnabled = false;
    public static BleLogListener listener;


    public static void init(Context context) {
        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        // debugMode stays false when the package lookup fails or the DEBUG_MODE entry is absent,
        // since getBoolean then returns false.
        debugMode = appInfo != null && appInfo.metaData.getBoolean("DEBUG_MODE");

        // getInstanceOrNull does not create the manager, so PrefsManager.getInstance must already
        // have run before init.
        bleDebugEnabled = PrefsManager.getInstanceOrNull().getBoolean("key_ble_debug_enable", false);
    }

    /**
     * 打印调试日志到控制台
     * 在debug模式下输出
     */
    public static void logDebug(String tag, Object... params) {
        if (debugMode) {
            Log.d(tag, joinArgs(params));
        }
    }

    /**
     * 打印错误日志到控制台
     * 在debug模式下输出
     */
    public static void logError(String tag, Object... messages) {
        if (debugMode) {
            // A trailing Throwable is split off and passed to Log.e so its stack trace prints,
            // e.g. ("connect failed", ex) logs "connect failed " with ex's trace; a lone Throwable
            // is joined as plain text.
            if (messages.length >= 2 && messages[messages.length - 1] instanceof Throwable) {
                Throwable tr = (Throwable) messages[messages.length - 1];
                Object[] rd = new Object[messages.length - 1];
                System.arraycopy(messages, 0, rd, 0, rd.length);
                Log.e(tag, joinArgs(rd), tr);
            } else {
                Log.e(tag, joinArgs(messages));
            }
        }
    }

    /**
     * 设置是否开启蓝牙调试模式
     */
    public static void setBleDebugEnabled(boolean enable) {
        // Only a true-to-false change notifies the listener, so disabling twice calls
        // onDebugDisabled once.
        if (bleDebugEnabled && !enable) {
            if (listener != null) {
                listener.onDebugDisabled();
            }
        }
        bleDebugEnabled = enable;
        PrefsManager.getInstanceOrNull().editConfig()
                .putBoolean("key_ble_debug_enable", enable)
                .apply();
    }

    /**
     * 指定BLE调试日志监听器，用于接收调试模式下的调试日志，如果监听器为null，则忽略调试日志
     *
     * @param listener 监听器
     */
    public static void setListener(BleLogListener listener) {
        BleLogger.listener = listener;
    }

    /**
     * 输出消息，debug模式下输出到控制台，蓝牙调试模式下输出到日志监听器
     */
    public static void logInfo(Object... messages) {
        // Skips joining the arguments when neither output is active.
        if (debugMode || bleDebugEnabled) {
            String message = joinArgs(messages);
            if (debugMode) {
                Log.i("scale-ble", message);
            }
            if (bleDebugEnabled && listener != null) {
                listener.onLog(message);
            }
        }
    }

    public static String joinArgs(Object[] messages) {
        StringBuilder sb = new StringBuilder();
        // Each argument is followed by a space and null prints as "null", so ("rssi", -60) gives
        // "rssi -60 " with a trailing space.
        for (Object s : messages) {
            sb.append(s).append(' ');
        }
        return sb.toString();
    }
}
