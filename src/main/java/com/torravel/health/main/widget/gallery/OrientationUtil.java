/*
 * Reports whether the given context's current configuration is in portrait orientation.
 */
package com.torravel.health.main.widget.gallery;

import android.content.Context;
import android.content.res.Configuration;

public class OrientationUtil {
    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
