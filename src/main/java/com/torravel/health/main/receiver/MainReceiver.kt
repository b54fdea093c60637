/*
 * Acts on each broadcast, and only while the network is available. It checks for a new app version
 * and opens the upgrade screen at most once per receiver instance. Otherwise it marks the version
 * info as shown. If a user is loaded, it also starts syncing measured data and uploads pending
 * measurements. The sync runs whatever the version check returns.
 */
package com.torravel.health.main.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.torravel.health.base.SimpleSubscriber
import com.torravel.health.domain.config.ApiConfig
import com.torravel.health.domain.prefs.PrefsManager
import com.torravel.health.main.model.NewVersionInfo
import com.torravel.health.main.view.activity.UpgradeActivity
import com.torravel.health.measure.service.SynMeasuredDataService
import com.torravel.health.measure.store.MainActivityApiImpl
import com.torravel.health.measure.service.MeasureService
import com.torravel.health.user.model.UserManager

class MainReceiver : BroadcastReceiver() {
    private val measureHelper = MeasureService()
    private val apiService = MainActivityApiImpl()
    /**
     * Kept on this instance, so it only blocks a repeated upgrade screen from the same receiver
     * object.
     */
    var upgradeShown = false
    /**
     * May be null. It is passed as is to shouldShow and markShown.
     */
    val accountStore = PrefsManager.getInstanceOrNull()

    override fun onReceive(context: Context, intent: Intent) {
        // Reloaded first so the getCurrentUser checks below see the stored user state.
        UserManager.reload()
        if (ApiConfig.isNetworkAvailable(context)) {
            apiService.checkNewVersion()
                    .subscribe(object : SimpleSubscriber<NewVersionInfo>() {
                        override fun onNext(info: NewVersionInfo?) {
                            val shouldShow =info != null && info.shouldShow(accountStore)
                            // Branch order matters. If the screen should show and hasn't yet, it
                            // launches. Any other non-null info, whether it shouldn't show or was
                            // already shown, is passed to markShown.
                            when {
                                shouldShow && !upgradeShown -> {
                                    upgradeShown = true
                                    context.startActivity(UpgradeActivity.getCallIntent(context, info!!.toVersionData()))
                                }
                                info != null -> info.markShown(context, accountStore)
                            }

                        }
                    })

            // Needs a current user because the sync service is started with that user's id.
            if (UserManager.getCurrentUser() != null) {
                SynMeasuredDataService.start(context, UserManager.getCurrentUser()!!.userId)
                measureHelper.uploadAll()
            }
        }
    }

}
