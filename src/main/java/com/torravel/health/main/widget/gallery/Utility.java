package com.torravel.health.main.widget.gallery;

import android.app.Activity;
import android.content.res.Configuration;

/**
 * Screen helpers of the photo viewer.
 */
public class Utility {

    /** True when the screen is in portrait. */
    public static boolean isDevicePort(Activity activity) {
        return activity != null
                && activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }
}
