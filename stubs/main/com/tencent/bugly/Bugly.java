// Stand-in for Tencent Bugly's com.tencent.bugly.Bugly (no registry serves the SDK):
// init only records the application context; nothing is reported.
package com.tencent.bugly;

import android.content.Context;

public class Bugly {
    public static Context applicationContext;

    public static void init(Context context, String appId, boolean isDebug) {
        applicationContext = context.getApplicationContext();
    }
}
