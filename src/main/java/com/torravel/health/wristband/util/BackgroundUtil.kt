package com.torravel.health.wristband.util

import android.app.ActivityManager
import android.content.Context

/**
 * Tells whether the app runs in the background, so that services are only started (and
 * broadcasts only sent) while it is in the foreground.
 */
object BackgroundUtil {

    /**
     * True unless this app's process is listed with foreground (or foreground-service)
     * importance; a process missing from the running list counts as background.
     */
    @JvmStatic
    fun isBackground(context: Context): Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return true
        val processes = manager.runningAppProcesses ?: return true
        val packageName = context.packageName
        for (process in processes) {
            if (process.processName == packageName) {
                return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND_SERVICE
            }
        }
        return true
    }
}
