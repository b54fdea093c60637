/*
 * Fallback opener that starts a plain VIEW intent for the URI from the given context.
 */
package com.torravel.health.other.browser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class IntentUriOpener implements ChromeTabLauncher.UriOpener {

    @Override
    public void openUrl(Context context, Uri uri) {
        context.startActivity(new Intent("android.intent.action.VIEW", uri));
    }

}
