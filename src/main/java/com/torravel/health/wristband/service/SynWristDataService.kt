/*
 * Syncs a user's wristband data with the server in repeated rounds until nothing is left. Each
 * sysAllWristData round uploads the stored offline records if any exist, and otherwise requests
 * wristband data for the user. SysDataSubscriber then either broadcasts
 * "action_syn_wrist_data_success" or starts another round. Unlike the foreground-checked variant,
 * startSyn starts the service unconditionally and there is no foreground notification.
 */
package com.torravel.health.wristband.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import android.support.v4.content.LocalBroadcastManager
import com.torravel.health.base.DefaultSubscriber
import com.torravel.health.chart.model.WristDataModel
import com.torravel.health.domain.other.log.LogUtils
import com.torravel.health.wristband.WristStore
import com.torravel.health.wristband.model.WristDataListResult
import org.jetbrains.anko.ctx
import rx.Observable
import rx.android.schedulers.AndroidSchedulers

/**
 * Description:  同步手环数据小助手
 */


class SynWristDataService : Service() {
    companion object {
        //同步离线的数据
        @JvmStatic
        fun startSyn(context: Context, userId: Long) {
            // The service is started regardless of whether the app is in the foreground or
            // background.
            context.startService(Intent(context, SynWristDataService::class.java).putExtra("key_user_id", userId))
        }

    }

    override fun onBind(intent: Intent?): IBinder {
        return MyBinder()
    }

    inner class MyBinder : Binder() {
        internal val service: SynWristDataService
            get() = this@SynWristDataService
    }


    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent != null) {
            val userId = intent.getLongExtra("key_user_id", 0L)
            // A missing user id reads as 0, and in that case no sync is started.
            if (userId != 0L) {
                sysAllWristData(userId)
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    private fun sysAllWristData(userId: Long) {
        //离线数据
        val allOfflineWristData: List<WristDataModel> = WristStore.allOfflineWristData(userId)
        val syncAllWristData: Observable<WristDataListResult>
        if (allOfflineWristData.isNotEmpty()) {
            //如果有离线数据,上传数据
            syncAllWristData = WristStore.uploadWristData(allOfflineWristData)
        } else {
            //没离线数据：同步汇总数据。
            syncAllWristData = WristStore.synWristData(userId);
        }
        // Each round's result arrives on the main thread, where onNext may start the next round.
        syncAllWristData.observeOn(AndroidSchedulers.mainThread()).subscribe(SysDataSubscriber(userId))
    }

    private inner class SysDataSubscriber internal constructor(internal val userId: Long) : DefaultSubscriber<WristDataListResult>() {

        override fun onNext(wristDataListResult: WristDataListResult) {
            // Sync is complete only when previous_flag is not 1 and no offline records remain. For
            // example, previous_flag 1 with an empty database still runs another round, and
            // previous_flag 0 with 3 offline records uploads again.
            if (wristDataListResult.previous_flag != 1 && WristStore.allOfflineWristDataCount <= 0) {//是否请求更多的标志位不为1,并且数据库为空
                LogUtils.log("he", "手环数据同步完成")
                LocalBroadcastManager.getInstance(ctx).sendBroadcast(Intent("action_syn_wrist_data_success"))
            } else {
                LogUtils.log("he", "手环数据没有同步完,继续同步")
                sysAllWristData(userId)
            }
        }

        /**
         * A failure is logged and ends the chain; no retry or broadcast follows.
         */
        override fun onError(e: Throwable?) {
            super.onError(e)
            LogUtils.log("he", "手环数据同步失败")
        }
    }
}
