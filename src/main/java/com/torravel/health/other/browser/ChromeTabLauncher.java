/*
 * Opens a URI in a custom tab pinned to Chrome when the resolver reports Chrome's package, and
 * otherwise passes the URI to the supplied opener; with no Chrome and no opener, nothing happens.
 */
package com.torravel.health.other.browser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.customtabs.CustomTabsIntent;

public class ChromeTabLauncher {

    public static void openUrl(Activity activity, CustomTabsIntent intent, Uri uri, UriOpener fallback) {
        String chromePackage = BrowserPackageResolver.findBrowserPackage(activity);
        // Any other browser package, or a null result, takes the fallback path.
        if (chromePackage != null && chromePackage.equals("com.android.chrome")) {
            intent.intent.setPackage(chromePackage);
            // new task, no history, excluded from recents
            intent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY
                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            intent.launchUrl(activity, uri);
        } else if (fallback != null) {
            fallback.openUrl(activity, uri);
        }
    }

    /**
     * Callback used to open a URI when the custom tab is not used.
     */
    public interface UriOpener {
        void openUrl(Context context, Uri uri);
    }
}
