// Stand-in for Tencent Bugly's com.tencent.bugly.crashreport.CrashReport (no registry serves the SDK):
// nothing is uploaded; the user id is kept and caught exceptions go to the log.
package com.tencent.bugly.crashreport;

import android.util.Log;

public class CrashReport {
    private static final String TAG = "CrashReport";
    private static volatile String userId;

    public static void setUserId(String id) {
        userId = id;
    }

    public static String getUserId() {
        return userId;
    }

    public static void postCatchedException(Throwable throwable) {
        Log.w(TAG, "caught exception (user " + userId + ")", throwable);
    }
}
