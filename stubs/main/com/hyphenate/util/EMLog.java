// Stand-in for the Hyphenate (Easemob) chat SDK's com.hyphenate.util.EMLog: debug log, written to android.util.Log.
package com.hyphenate.util;

import android.util.Log;

public class EMLog {
    public static boolean debugMode = false;

    public static void d(String tag, String msg) {
        if (debugMode) Log.d(tag, msg);
    }
}
