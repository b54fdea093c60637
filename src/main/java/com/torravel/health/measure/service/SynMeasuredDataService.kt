/*
 * Runs a sync of stored measurement data for one user id, passed in as an intent extra through
 * startSyn. Each pass uploads the offline records when there are any, and otherwise downloads from
 * the server. A subscriber starts further passes while offline records remain or the server
 * reports more data. synUsers marks the ids that have a sync running, so repeated start commands
 * don't launch a second chain. Progress, completion and errors reach the app as local broadcasts
 * that carry the user id.
 */
package com.torravel.health.measure.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.support.v4.content.LocalBroadcastManager
import android.support.v4.util.LongSparseArray
import com.torravel.health.R
import com.torravel.health.base.DefaultSubscriber
import com.torravel.health.domain.measure.MeasuredData
import com.torravel.health.domain.measure.dao.MeasuredDataListResult
import com.torravel.health.domain.other.log.LogUtils
import com.torravel.health.measure.mapper.MeasuredDataModelMapper
import com.torravel.health.measure.model.MeasuredDataModel
import com.torravel.health.measure.store.MeasuredDataStore
import com.torravel.health.wristband.util.BackgroundUtil
import com.dravanex.qnble.utils.NotificationBuild
import com.dravanex.qnble.utils.QNLogUtils
import kotlin.jvm.JvmStatic

class SynMeasuredDataService : Service() {
    /**
     * Keyed by user id. The value is true while a sync chain for that user runs: synAllMeasureData
     * sets it, and it is removed on completion without a follow-up pass or on error.
     */
    val synUsers = LongSparseArray<Boolean>()

    override fun onBind(intent: Intent): IBinder? {
        return MyBinder()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        try {
            val title = getString(R.string.app_name)
            val text = getString(R.string.systerm_syncing_data)
            // On Android O and later the service enters the foreground with notification id 1 and
            // leaves it at once, removing the notification. A failure here is only logged and the
            // sync still goes ahead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val mBuilder = NotificationBuild(this)
                val notification = mBuilder.sendNotification(title,text)
                startForeground(1, notification)
                stopForeground(true)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            QNLogUtils.logAndWrite(TAG,"SynMeasuredDataService服务启动失败")
        }

        if (intent != null) {
            val userId = intent.getLongExtra("key_user_id", 0)
            // An id of 0 means the extra was absent, so nothing starts; an id already marked in
            // synUsers is skipped.
            if (userId != 0L && synUsers[userId] != true)
                synAllMeasureData(userId)

        }
        return super.onStartCommand(intent, flags, startId)
    }

    private fun synAllMeasureData(userId: Long) {
        synUsers.put(userId,true)
        val downloadList = MeasuredDataStore.allOfflineMeasuredData()
        val measuredDataModelMapper = MeasuredDataModelMapper()
        // Every stored record is mapped to a model only so that the whole local table can be
        // written to the BLE log.
        val list = MeasuredDataStore.measuredDataDao.loadAll()
        val listT: MutableList<MeasuredDataModel> = arrayListOf()
        for (m: MeasuredData in list) {
            listT.add(measuredDataModelMapper.transform(m))
        }
        LogUtils.saveBleLog(TAG,listT.toString())
        // A non-empty offline list is uploaded; an empty one leads to a download through
        // synMeasuredData.
        val observable = if (downloadList.isNotEmpty()) {
            LogUtils.saveBleLog(TAG,downloadList.toString())
            MeasuredDataStore.uploadMeasuredData(userId, downloadList)
        } else {
            MeasuredDataStore.synMeasuredData(userId)
        }
        observable.subscribe(SynDataSubscriber(userId))
    }

    private inner class SynDataSubscriber(val userId: Long) : DefaultSubscriber<MeasuredDataListResult>() {
        /**
         * Set when onNext starts another pass, so that onCompleted leaves the user's entry in
         * synUsers for the chained pass.
         */
        private var followUp = false
        private fun postBroadcast(action: String) {
            val intent = Intent(action).putExtra("key_user_id", userId)
            LocalBroadcastManager.getInstance(this@SynMeasuredDataService).sendBroadcast(intent)
        }

        /**
         * Remaining offline records start another pass and send an incremental update broadcast;
         * otherwise the all-done broadcast goes out. A previousFlag of 1 starts a pass only if
         * none was started just above, so each result causes at most one follow-up pass.
         */
        override fun onNext(data: MeasuredDataListResult) {
            if (MeasuredDataStore.getAllOfflineMeasuredDataCount() > 0) {
                LogUtils.log("hdr", "数据没有同步完,继续同步") //    如果上传有数据 发送广播刷新数据
                followUp = true
                synAllMeasureData(userId)
                postBroadcast(ACTION_MEASURED_DATA_UPDATE)
            } else {
                LogUtils.log("hdr", "数据同步完成") //    全部同步结束,发送刷新广播;
                postBroadcast(ACTION_MEASURED_DATA_UPDATE_ALL)
            }

            //    还有数据没有下载完,同步结束,然后继续同步
            if (data.previousFlag == 1 && !followUp) {
                LogUtils.log("hdr", "数据没有下载完全,继续下载")
                followUp = true
                synAllMeasureData(userId)
            }
        }

        override fun onCompleted() {
            super.onCompleted()
            if (!followUp) synUsers.remove(userId)
        }

        /**
         * An error clears the in-progress mark at once, so the next start command can retry, and
         * sends the error broadcast.
         */
        override fun onError(e: Throwable?) {
            super.onError(e)
            synUsers.remove(userId)
            postBroadcast(ACTION_MEASURED_DATA_UPDATE_ERROR)
        }
    }

    /**
     * Returned from onBind so that a bound client can reach this service instance.
     */
    inner class MyBinder : Binder() {
        internal val service: SynMeasuredDataService
            get() = this@SynMeasuredDataService
    }

    companion object {
        const val TAG = "SynMeasuredDataService"
        const val ACTION_MEASURED_DATA_UPDATE = "action_measured_data_update"
        const val ACTION_MEASURED_DATA_UPDATE_ALL = "action_measured_data_update_all"
        const val ACTION_MEASURED_DATA_UPDATE_ERROR = "action_measured_data_update_error"

        @JvmStatic
        fun startSyn(context: Context, userId: Long) {
            val intent = Intent(context, SynMeasuredDataService::class.java)
                    .putExtra("key_user_id", userId)
            // While the app runs in the background the service is not started; the call only logs
            // and returns.
            if(BackgroundUtil.isBackground(context)){
                LogUtils.log("SynMeasuredDataService，app在后台运行, 不会启动")
                return
            }
            context.startService(intent)
        }
    }
}
