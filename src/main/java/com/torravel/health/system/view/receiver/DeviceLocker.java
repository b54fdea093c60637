/*
 * Decides when to show DeviceLockActivity after the user leaves with the home key. While the lock
 * is on, the receiver is registered for ACTION_CLOSE_SYSTEM_DIALOGS and sets homeClicked when the
 * reason extra is homekey. autoLock starts the lock screen when the lock is on, nothing is locked
 * yet and home was pressed, and it clears homeClicked either way. init reads lock_flag and
 * registers, while release unregisters and resets the flags.
 */
package com.torravel.health.system.view.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.torravel.health.domain.other.sp.SpHelper;
import com.torravel.health.system.view.activity.DeviceLockActivity;

public class DeviceLocker extends BroadcastReceiver {

    public Context getContext() {
        return context;
    }

    private Context context;
    private boolean homeClicked = false;
    private boolean hasLocked = false;
    private boolean useLock = false;
    /**
     * These are the extra key and reason values carried by the system's close-dialogs broadcast.
     */
    final String SYSTEM_DIALOG_REASON_KEY = "reason";

    final String SYSTEM_DIALOG_REASON_GLOBAL_ACTIONS = "globalactions";

    final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
    final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

    private SpHelper spHelper;

    public DeviceLocker(Context context, SpHelper spHelper) {
        super();
        this.context = context;
        this.spHelper = spHelper;
    }

    public void init(){
        //从配置中读取是否开启了设备锁
        useLock = spHelper.getBoolean("lock_flag", false);

        hasLocked = false;
        // homeClicked starts true, so the first autoLock after init shows the lock screen whenever
        // the lock is enabled.
        homeClicked = true;

        if (useLock) {
            openLock();
        }
    }

    /**
     * 解除广播，重置homeClicked及useLock
     */
    public void release(){
        closeLock();
        homeClicked = false;
        useLock = false;
    }

    /**
     * 解锁时，使标志位回到初始状态，待下次监听到home键再锁
     */
    public void unLock() {
        hasLocked = false;
        homeClicked = false;
    }

    public void openLock() {
        useLock = true;
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);

        if (context != null) {
            context.registerReceiver(this, filter);
        }

    }

    public void closeLock() {
        // Unregistering happens only after openLock has set useLock, because unregistering a
        // receiver that was never registered throws IllegalArgumentException.
        if (useLock) {
            useLock = false;
            context.unregisterReceiver(this);
        }

    }

    public boolean needLock() {
        if (useLock && !hasLocked && homeClicked) {
            return true;
        } else {
            return false;
        }

    }

    public void autoLock() {
        if (needLock()) {
            Intent intent = new Intent(context, DeviceLockActivity.class);
            // NEW_TASK is needed because context may not be an Activity when an activity is
            // started from it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        // homeClicked is reset even when nothing was shown, so a later autoLock needs another home
        // press first.
        homeClicked = false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
            if (reason != null) {
                // Only home presses count. A recent-apps or other reason leaves homeClicked
                // unchanged, and so does a home press while hasLocked is true.
                if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY) && !hasLocked) {
                    homeClicked = true;
                }
            }

        }
    }
}
