/*
 * Watches the close-system-dialogs broadcast and, after a home key press, opens DeviceLockActivity
 * the next time launchLockScreen is called. enable registers the receiver only when the stored
 * lock_flag is set, onReceive marks a lock as pending, and launchLockScreen starts the activity
 * only if shouldLock holds.
 */
package com.torravel.health.system.view.lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.torravel.health.domain.prefs.PrefsManager;
import com.torravel.health.system.view.activity.DeviceLockActivity;

public class ScreenLockReceiver extends BroadcastReceiver {
    private Context context;
    private PrefsManager preferences;
    /**
     * Set by enable and by a home key press, and cleared by launchLockScreen, reset and disable.
     */
    private boolean lockPending = false;
    private boolean ignoreHomeKey = false;
    private boolean lockEnabled = false;

    final String reasonKey = "reason";
    final String globalActionsReason = "globalactions";
    final String recentAppsReason = "recentapps";
    final String homeKeyReason = "homekey";

    public ScreenLockReceiver(Context ctx, PrefsManager prefs) {
        this.context = ctx;
        this.preferences = prefs;
    }

    public void enable() {
        lockEnabled = preferences.getBoolean("lock_flag", false);
        ignoreHomeKey = false;
        lockPending = true;
        if (lockEnabled) {
            register();
        }
    }

    public void disable() {
        unregister();
        lockPending = false;
        lockEnabled = false;
    }

    public void reset() {
        ignoreHomeKey = false;
        lockPending = false;
    }

    public void register() {
        // The flag is set even when context is null and nothing gets registered.
        lockEnabled = true;
        IntentFilter filters = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        if (context != null) {
            context.registerReceiver(this, filters);
        }
    }

    public void unregister() {
        // Skips unregisterReceiver when the flag is already false, so calling disable twice makes
        // only one unregister call.
        if (lockEnabled) {
            lockEnabled = false;
            context.unregisterReceiver(this);
        }
    }

    public boolean shouldLock() {
        return lockEnabled && !ignoreHomeKey && lockPending;
    }

    public void launchLockScreen() {
        if (shouldLock()) {
            Intent intent = new Intent(context, DeviceLockActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

        // Cleared whether or not the activity started, so each pending lock gives at most one
        // launch.
        this.lockPending = false;
    }

    // A home key press leaves the app, so the lock screen is shown on return.
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            String reason = intent.getStringExtra(reasonKey);
            // Only the homekey reason counts; recentapps and globalactions leave the state
            // unchanged.
            if (reason != null && reason.equals(homeKeyReason)) {
                if (this.ignoreHomeKey) {
                    return;
                }
                this.lockPending = true;
            }
        }
    }
}
