/*
 * Turns decoded wristband broadcasts into app actions, choosing the action by the command type
 * carried in the intent. Health-data batches are trimmed, and days after today's midnight are
 * dropped. The batches are then saved through WristStore and announced with a local
 * "broadcast_sync_data_end" broadcast. Device info is saved for the current user and announced as
 * refreshed. Bind-phone results and the end of a sync go to the constructor's Handler as messages
 * 102 and 101, while camera and find-phone commands go to the photo listener and the sound
 * service.
 */
package com.torravel.foreign.wrist.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.os.Parcelable
import android.support.v4.content.LocalBroadcastManager
import android.text.TextUtils
import com.torravel.foreign.wrist.handler.WristHandlerManager
import com.torravel.foreign.wrist.photo.TakePhoneListenerManager
import com.torravel.health.R
import com.torravel.health.domain.measure.repository.impl.TorraVelDeviceRepositoryImpl
import com.torravel.health.domain.other.date.DateUtils
import com.torravel.health.domain.other.log.LogUtils
import com.torravel.health.system.widget.PlaySoundService
import com.torravel.health.user.model.CurUser
import com.torravel.health.wristband.WristStore
import com.torravel.health.wristband.repository.WristBandInfoRepositoryImpl
import com.torravel.health.wristband.util.BackgroundUtil
import com.torravel.health.wristband.util.CurrentWristUtil
import com.torravel.health.wristband.util.disconnectWrist
import com.dravanex.wrist.constant.WristCmdConst
import com.dravanex.wrist.model.WristInfo
import com.dravanex.wrist.model.response.BindPhoneInfo
import com.dravanex.wrist.model.response.WristHealthData
import com.dravanex.wrist.model.response.WristRealData
import java.util.Date

/**
 * The Handler receives what values 102 and 101 from this receiver, and its owner decides what they
 * mean.
 */
class WristDataReceiver(val mHandler: Handler) : BroadcastReceiver() {

    private val TAG = "WristDataReceiver"


    override fun onReceive(context: Context, intent: Intent?) {
        if (intent == null) {
            return
        }
        val action = intent.action
        // The current wrist MAC is checked before the command type is read, so with no wrist
        // stored even health data is not processed.
        val mac = CurrentWristUtil.getCurrentWristMac()
        if (TextUtils.isEmpty(mac)) {
            context.disconnectWrist(mac)
            return
        }

        // A missing extra reads as 0.
        val wristCmdType = intent.getIntExtra("extra_wrist_cmd_type", 0)
        when (wristCmdType) {
            1004 -> {
                val parcelableExtra = intent.getParcelableArrayListExtra<WristHealthData>("extra_decode_data")
                //当所有的健康数据返回
                LogUtils.log(TAG, "当天的数据：" + parcelableExtra)
                decodeWristBandData(context, parcelableExtra)

            }
            // Same-day data and full history take the same path through decodeWristBandData.
            WristCmdConst.CMD_TYPE_SYN_ALL_DATA -> {
                val parcelableExtra = intent.getParcelableArrayListExtra<WristHealthData>("extra_decode_data")
                //当历史数据返回结束
                LogUtils.log(TAG, "历史数据：" + parcelableExtra)
                decodeWristBandData(context, parcelableExtra)


            }
            WristCmdConst.CMD_TYPE_FETCH_DEVICE_INFO -> {
                val parcelableExtra = intent.getParcelableArrayListExtra<WristInfo>("extra_decode_data")
                LogUtils.log(TAG, "CMD_TYPE_GET_DEVICE_INFO--datas:" + parcelableExtra[0])
                // Only the first WristInfo in the list is stored, under CurUser.curUser's server
                // id, which must be non-null here or the !! throws.
                WristBandInfoRepositoryImpl.saveWristBandInfo(CurUser.curUser!!.serverId, parcelableExtra[0])
                // The refresh broadcast is sent after the save, so listeners that read the
                // repository see the new info.
                val sendBroadcast = Intent("action_wrist_info_refresh")
                LocalBroadcastManager.getInstance(context).sendBroadcast(sendBroadcast)
            }
            WristCmdConst.CMD_TYPE_REAL_TIME_DATA -> {

                val parcelableExtra = intent.getParcelableArrayListExtra<WristRealData>("extra_decode_data")
                // Real-time data is only logged and is neither stored nor forwarded.
                LogUtils.log(TAG, "收到了实时数据--datas:" + parcelableExtra[0])
            }
            WristCmdConst.CMD_TYPE_BIND_PHONE -> {
                //手环绑定手机完成   发送消息 让连接类处理
                val parcelableExtra = intent.getParcelableArrayListExtra<BindPhoneInfo>("extra_decode_data")
                // Only the first BindPhoneInfo is passed on, as msg.obj of a pooled Message with
                // what 102.
                var bindPhoneInfo = parcelableExtra[0]
                var msg = Message.obtain()
                msg.obj = bindPhoneInfo
                msg.what = 102
                mHandler.sendMessage(msg)

            }
            WristCmdConst.CMD_TYPE_CAMERA_MODEL -> {
                val parcelableExtra = intent.getParcelableArrayListExtra<Parcelable>("extra_decode_data")
                LogUtils.log(TAG, "获取到手环要求拍照的命令:" + parcelableExtra)
                TakePhoneListenerManager.mListener?.onTakePhoto()

            }
            WristCmdConst.CMD_TYPE_FIND_PHONE -> {
                val parcelableExtra = intent.getParcelableArrayListExtra<Parcelable>("extra_decode_data")
                LogUtils.log(TAG, "获取到手环寻找手机的命令:" + parcelableExtra)
                var findIntent = PlaySoundService.getCallIntent(context, R.raw.findphone)
                // The find-phone sound service is started only when BackgroundUtil reports the app
                // is not in the background.
                if (!BackgroundUtil.isBackground(context)) {
                    context.startService(findIntent)
                }

            }

        }

    }

    private val mTorraVelDeviceRepository by lazy { TorraVelDeviceRepositoryImpl() }

    /**
     * 解析手环数据完成
     */
    private fun decodeWristBandData(context: Context, datas: ArrayList<WristHealthData>) {
        // Each of the three record strings loses at most one trailing ";", so "a;b;" becomes "a;b"
        // but "a;b;;" becomes "a;b;".
        for (item in datas) {
            if (!TextUtils.isEmpty(item.sport_record)) {
                var sportRecord = item.sport_record
                if (sportRecord.endsWith(";")) {
                    item.sport_record = sportRecord.substring(0, sportRecord.length - 1)
                }
            }

            if (!TextUtils.isEmpty(item.sleep_record)) {
                var sleepRecord = item.sleep_record
                if (sleepRecord.endsWith(";")) {
                    item.sleep_record = sleepRecord.substring(0, sleepRecord.length - 1)
                }
            }

            if (!TextUtils.isEmpty(item.heart_rate_record)) {
                val heart_rate_record = item.heart_rate_record
                if (heart_rate_record.endsWith(";")) {
                    item.heart_rate_record = heart_rate_record.substring(0, heart_rate_record.length - 1)
                }
            }
        }
        if (datas.isNotEmpty()) {
            // drop records dated after today's midnight
            var toBeDelete = ArrayList<WristHealthData>()
            for (wristHealthData in datas) {
                var zeroTimeStamp = DateUtils.getZeroTimeStamp(Date())
                var dayTimeStamp = wristHealthData.getDayTimeStamp()
                // The comparison is strict, so a record whose day stamp equals the midnight stamp
                // is kept.
                if (dayTimeStamp > zeroTimeStamp!!) {
                    toBeDelete.add(wristHealthData)
                }
            }
            // Removal is gathered first and applied after the loop, because removing from the
            // ArrayList while iterating it would throw ConcurrentModificationException.
            datas.removeAll(toBeDelete)
        }
        val sendBroadcast = Intent("broadcast_sync_data_end")
        // The end goes out once the days are in the store: the main screen reads them back on it.
        if (datas.isNotEmpty()) {
            // Health data is saved under CurUser.masterUser's server id, unlike device info, which
            // uses curUser, and masterUser must be non-null.
            WristStore.saveWristData(context, CurUser.masterUser!!.serverId, datas) {
                LocalBroadcastManager.getInstance(context).sendBroadcast(sendBroadcast)
            }
        } else {
            // An empty list, including one emptied by the date filter, still sends the end
            // broadcast, right away.
            LocalBroadcastManager.getInstance(context).sendBroadcast(sendBroadcast)
        }

        // This line and message 101 run as soon as saveWristData returns, without waiting for its
        // callback.
        WristHandlerManager.setIsWristDataSyncing(false)

        mHandler.sendEmptyMessage(101)
    }

}
