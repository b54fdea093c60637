package com.torravel.health.other.browser;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

/**
 * Finds the browser that opens web links: Chrome when it is installed, else the default one.
 */
public class BrowserPackageResolver {

    public static final String CHROME_PACKAGE = "com.android.chrome";

    /** The package name, or null when no browser is installed. */
    public static String findBrowserPackage(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com"));
        List<ResolveInfo> browsers = pm.queryIntentActivities(intent, 0);
        if (browsers == null || browsers.isEmpty()) return null;
        for (ResolveInfo info : browsers) {
            if (info.activityInfo != null && CHROME_PACKAGE.equals(info.activityInfo.packageName)) {
                return CHROME_PACKAGE;
            }
        }
        ResolveInfo def = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (def != null && def.activityInfo != null) return def.activityInfo.packageName;
        return browsers.get(0).activityInfo == null ? null : browsers.get(0).activityInfo.packageName;
    }
}
