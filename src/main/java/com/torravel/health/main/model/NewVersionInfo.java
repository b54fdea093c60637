package com.torravel.health.main.model;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;

import com.torravel.health.domain.prefs.PrefsManager;

/**
 * A newer app version as the server announces it: its message, download url and whether the
 * upgrade is forced or just offered.
 */
public class NewVersionInfo {
    public String title;
    /** The download url of the new version. */
    public String versionCode;
    public boolean forced;
    public boolean optional;

    /**
     * A forced upgrade is always shown; an offered one only until it has been shown once
     * (VersionData.KEY_NEW_VERSION in the persistent preferences).
     */
    public boolean shouldShow(PrefsManager prefs) {
        if (forced) return true;
        boolean shown = prefs != null && prefs.getPrefBoolean(VersionData.KEY_NEW_VERSION, false, true);
        return !shown && optional;
    }

    /** Records that a new version exists and tells the screens (VersionData.ACTION_NEW_VERSION). */
    public void markShown(Context context, PrefsManager prefs) {
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.editPersistent();
            editor.putBoolean(VersionData.KEY_NEW_VERSION, true);
            editor.apply();
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(VersionData.ACTION_NEW_VERSION));
    }

    /** The same announcement in the form the upgrade screen takes. */
    public VersionData toVersionData() {
        VersionData data = new VersionData();
        data.message = title;
        data.downloadUrl = versionCode;
        data.isForce = forced;
        data.needShow = optional;
        return data;
    }
}
