/*
 * On each broadcast, when the network is available, this receiver requests version data and may
 * open the upgrade screen. If a current user exists, it also starts measured-data sync for that
 * user and uploads unsynced devices. hasShowUpgrade makes sure one receiver instance opens the
 * upgrade screen at most once. Every later or non-qualifying result only records the version
 * through setNewVersion.
 */
package com.torravel.health.main.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.torravel.health.base.DefaultSubscriber
import com.torravel.health.domain.base.http.Api
import com.torravel.health.domain.other.sp.SpHelper
import com.torravel.health.main.model.VersionData
import com.torravel.health.main.view.activity.UpgradeActivity
import com.torravel.health.measure.bizcase.BleCase
import com.torravel.health.measure.bizcase.DeviceInfoCase
import com.torravel.health.measure.service.SynMeasuredDataService
import com.torravel.health.user.model.CurUser

class NetworkStateListener : BroadcastReceiver() {
    internal var bleCase = BleCase()
    internal var deviceInfoCase = DeviceInfoCase()
    internal var spHelper = SpHelper.getInstance()

    var hasShowUpgrade: Boolean = false

    override fun onReceive(context: Context, intent: Intent) {
        // Called before the network check, so it runs on every broadcast, even when offline.
        CurUser.initMasterUserAsCurUser()
        if (Api.checkNetwork(context)) {
            deviceInfoCase.initDeviceInfo().subscribe(object : DefaultSubscriber<VersionData>() {
                override fun onNext(versionData: VersionData?) {
                    // The upgrade screen opens only when the data is present, needShow passes and
                    // this instance has not shown it yet. Every other case goes to else, where the
                    // safe call skips a null result.
                    if (versionData != null && versionData.needShow(spHelper) && !hasShowUpgrade) {
                        hasShowUpgrade = true
                        context.startActivity(UpgradeActivity.getCallIntent(context, versionData))
                    } else
                        versionData?.setNewVersion(context, spHelper)
                }
            })

            // The version request is already subscribed, so returning here with no user skips only
            // the sync and the device upload.
            if(CurUser.curUser == null) {
                return
            }

            val curUser = CurUser.curUser!!
            SynMeasuredDataService.startSyn(context, curUser.serverId)
            bleCase.uploadAllUnSynDevice()
        }
    }
}
