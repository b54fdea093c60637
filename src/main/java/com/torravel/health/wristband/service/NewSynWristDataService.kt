/*
 * Syncs a user's wristband data with the server in repeated rounds: it uploads stored offline
 * records first, then downloads summary data. It broadcasts "action_syn_wrist_data_success" on the
 * local broadcast manager when finished. startSyn starts the service only while the app is in the
 * foreground. onStartCommand starts a round for a non-zero user id. Each sysAllWristData round
 * picks upload or summary sync depending on whether offline data remains. SysDataSubscriber then
 * uses the result and isUploadFinish to decide whether to start another round. An error ends the
 * chain without retry.
 */
package com.torravel.health.wristband.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.support.v4.content.LocalBroadcastManager
import com.torravel.foreign.wristband.mapper.WristDataModelToWristSportDataMapper
import com.torravel.health.R
import com.torravel.health.base.DefaultSubscriber
import com.torravel.health.chart.model.WristDataModel
import com.torravel.health.domain.other.log.LogUtils
import com.torravel.health.domain.other.sp.SpHelper
import com.torravel.health.user.model.CurUser
import com.torravel.health.wristband.WristStore
import com.torravel.health.wristband.model.WristSportData
import com.torravel.health.wristband.util.BackgroundUtil
import com.dravanex.qnble.utils.NotificationBuild
import com.dravanex.qnble.utils.QNLogUtils
import org.jetbrains.anko.ctx
import rx.Observable

/**
 * Description:  同步手环数据小助手
 */


class NewSynWristDataService : Service() {

    var isSyncing = false;

    /**
     * True during a summary-sync round and false during an upload round. SysDataSubscriber reads
     * it to tell which kind of round just finished.
     */
    var isUploadFinish = false


    companion object {
        //同步手环数据
        @JvmStatic
        fun startSyn(context: Context, userId: Long) {
            // If BackgroundUtil reports the app in the background, the call does nothing and no
            // sync starts.
            if (!BackgroundUtil.isBackground(context)) {
                context.startService(Intent(context, NewSynWristDataService::class.java).putExtra("key_user_id", userId))
            }
        }

    }

    override fun onBind(intent: Intent?): IBinder {
        return MyBinder()
    }


    inner class MyBinder : Binder() {

        /**
         * Returns the outer service instance, so a bound client can read its fields directly.
         */
        internal val service: NewSynWristDataService
            get() = this@NewSynWristDataService
    }


    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        try {
            val channelName = getString(R.string.app_name)
            val content = getString(R.string.systerm_syncing_data)
            // On API 26 and above, the service goes foreground with a "syncing" notification and
            // immediately leaves foreground, removing the notification. Any failure here is caught
            // and logged, so the sync below still starts.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForeground(1, NotificationBuild(this@NewSynWristDataService)
                        .sendNotification(channelName, content))
                stopForeground(true)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            QNLogUtils.logAndWrite("NewSynWristDataService", "NewSynWristDataService服务启动失败")
        }


        if (intent != null) {
            // A missing extra reads as 0, and in that case no sync is started.
            val userId = intent.getLongExtra("key_user_id", 0L)
            if (userId != 0L) {
                sysAllWristData(userId)
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    //同步离线数据
    private fun sysAllWristData(userId: Long) {
        isSyncing = true;
        isUploadFinish = false
        //离线数据
        var allOfflineWristData: List<WristDataModel> = WristStore.allOfflineWristData(userId)
        val syncAllWristData: Observable<Boolean>
        // Offline records are converted one by one to WristSportData and uploaded together in a
        // single call for this user.
        if (allOfflineWristData.isNotEmpty()) {
            //如果有离线数据,上传数据
            val wristdatas = allOfflineWristData
            val list = WristDataModelToWristSportDataMapper()
            val wristDatas = ArrayList<WristSportData>()
            for (wristData in wristdatas) {
                wristDatas.add(list.modelToEntity(wristData))
            }
            syncAllWristData = WristStore.uploadAllWristData(wristDatas, userId)
        } else {
            isUploadFinish = true

            //没离线数据：同步汇总数据。
            val user = CurUser.masterUser
            // With no master user, the server id falls back to 0. The preference keys below then
            // end in "0".
            val userSvrId = if (user == null) 0L else user.serverId.toLong()
            // The sync-time keys are suffixed with the server id. For example, id 42 reads
            // "sp_key_wrist_total_sync_history_time42".
            val wristSyncHistoryTimeStr = SpHelper.getInstance().getWristbandString("sp_key_wrist_total_sync_history_time" + userSvrId, "")

            val wristSyncnewestlTimeStr = SpHelper.getInstance().getWristbandString("sp_key_wrist_total_sync_new_time" + userSvrId, "")
            // This is a first summary sync only when no history time is stored but a newest time
            // is. Both empty, or both set, give false.
            val isFirstSyncTotal = wristSyncHistoryTimeStr.isEmpty() && wristSyncnewestlTimeStr.isNotEmpty()

            syncAllWristData = WristStore.syncTotalWristData(userSvrId, wristSyncHistoryTimeStr, wristSyncnewestlTimeStr, isFirstSyncTotal)

        }
        // Results are delivered on the main thread. Since onNext may call sysAllWristData again,
        // rounds chain one after another on that thread.
        syncAllWristData.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(SysDataSubscriber(userId))
    }

    private inner class SysDataSubscriber internal constructor(internal val userId: Long) : DefaultSubscriber<Boolean>() {

        /**
         * After an upload round with true, remaining offline data triggers another upload round.
         * If none remains, isUploadFinish is still false, so a summary round runs. A true result
         * from that summary round ends the chain with the broadcast. A false result from any round
         * repeats the same step.
         */
        override fun onNext(uploadFinished: Boolean) {
            if (uploadFinished) {
                if (WristStore.allOfflineWristData(userId).isNotEmpty()) {
                    LogUtils.log("NewSynWristDataService", "手环数据同步成功了一部分，没有同步完,继续同步")
                    sysAllWristData(userId)
                } else if (!isUploadFinish) {
                    LogUtils.log("NewSynWristDataService", "手环数据上传数据完成，开始下载汇总数据")
                    sysAllWristData(userId)
                } else {
                    LogUtils.log("NewSynWristDataService", "手环数据同步完成")
                    LocalBroadcastManager.getInstance(ctx).sendBroadcast(Intent("action_syn_wrist_data_success"))
                }
            } else {
                LogUtils.log("NewSynWristDataService", "手环数据没有同步完,继续同步")
                sysAllWristData(userId)
            }
        }

        /**
         * Errors are only logged. No further round is started, and no success broadcast is sent.
         */
        override fun onError(e: Throwable?) {
            super.onError(e)
            LogUtils.log("NewSynWristDataService", "手环数据同步失败：${e?.let { e.printStackTrace() }}")

        }
    }
}
