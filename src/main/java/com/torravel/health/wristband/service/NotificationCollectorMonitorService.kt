/*
 * The check runs in onCreate and in every onStartCommand. START_STICKY asks the system to recreate
 * the service after it is killed, which runs the check again. Binding is refused. The collector
 * counts as running only when an InterceptService entry is listed under this app's own process id;
 * otherwise toggleNotificationListenerService disables and then re-enables it.
 */
package com.torravel.health.wristband.service

import android.app.ActivityManager
import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.IBinder
import android.os.Process
import com.torravel.health.domain.other.log.LogUtils

/**
 * Keeps the notification collector (InterceptService) alive: on every start it looks for the
 * collector among this process's running services and, when it is missing, toggles the
 * collector's component off and on so that the system binds the listener again.
 */
class NotificationCollectorMonitorService : Service() {

    override fun onCreate() {
        super.onCreate()
        ensureCollectorRunning()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        ensureCollectorRunning()
        return Service.START_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null

    private fun ensureCollectorRunning() {
        val collectorComponent = ComponentName(this, InterceptService::class.java)
        val manager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        var collectorRunning = false
        // A null list from ActivityManager skips the check entirely, so no toggle happens.
        val runningServices = manager.getRunningServices(Integer.MAX_VALUE) ?: return
        for (service in runningServices) {
            // The pid must match, so an InterceptService entry from another process does not
            // count.
            if (service.service == collectorComponent && service.pid == Process.myPid()) {
                collectorRunning = true
            }
        }
        LogUtils.log(javaClass.simpleName, "ensureCollectorRunning：$collectorRunning")
        if (collectorRunning) {
            return
        }
        toggleNotificationListenerService()
    }

    private fun toggleNotificationListenerService() {
        val thisComponent = ComponentName(this, InterceptService::class.java)
        // The disable must come before the enable; DONT_KILL_APP keeps this app's process alive
        // through both changes.
        packageManager.setComponentEnabledSetting(thisComponent,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP)
        packageManager.setComponentEnabledSetting(thisComponent,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP)
        LogUtils.log(javaClass.simpleName, "toggleNotificationListenerService")
    }
}
