/*
 * Drives a wristband data screen: a pull-to-refresh or a resume starts a sync by setting flags,
 * posting a 30-second timeout Runnable on a Handler and calling setWristState. Results come back
 * as local broadcasts handled by wristBleReceiver. That receiver clears the flags, cancels the
 * timeout and reloads the shown data through getCurrentDate. The flags isSync, isIniting, isUpdate
 * and isConnectBle are shared between the receiver, onRefresh and onResume. initData must run
 * first to create the Handler and register the receiver, and release undoes the registration.
 */
package com.torravel.health.measure.presentation

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.support.v4.content.LocalBroadcastManager
import android.support.v4.widget.SwipeRefreshLayout

import com.torravel.foreign.wristband.mapper.WristDataModelToWristSportDataMapper
import com.torravel.health.base.DefaultSubscriber
import com.torravel.health.base.Presenter
import com.torravel.health.chart.apiresult.WristHistoryDataResult
import com.torravel.health.chart.view.store.WristChatStore
import com.torravel.health.domain.other.log.LogUtils
import com.torravel.health.other.toast.ToastMaker
import com.torravel.health.other.umengutil.UmengUtils
import com.torravel.health.user.model.CurUser
import com.torravel.health.wristband.WristStore
import com.torravel.health.wristband.model.WristHeartData
import com.torravel.health.wristband.model.WristSleepData
import com.torravel.health.wristband.model.WristSportData
import com.torravel.health.wristband.util.CurrentWristUtil
import com.torravel.health.wristband.util.getShortFormat
import com.torravel.health.wristband.util.setWristState

import java.util.Date

/**
 * Implements OnRefreshListener so the view can pass this presenter straight to its
 * SwipeRefreshLayout.
 */
class WristSynDataPresenter(view: WristSynDataView) : Presenter<WristSynDataPresenter.WristSynDataView>(view), SwipeRefreshLayout.OnRefreshListener {
    private var isConnectBle = false
    private var isSync = false
    private var isUpdate = false
    private var isIniting = false
    /**
     * Set only when a sync-end broadcast arrives and read by onResume. Starting at 0 makes the
     * first resume's five-minute check pass.
     */
    private var lastSyncMills:Long = 0
    /**
     * Stays null until initData runs; while null, the ?. calls skip both posting and removing the
     * timeout, so no timeout ever fires.
     */
    private var mHandler: Handler? = null
    private val TIME_OUT_MILLIS = (30 * 1000).toLong()
    val CMD_TIME_OUT = "cmd_time_out"
    /**
     * Lazy, so the same Runnable instance is both posted and removed; removeCallbacks matches
     * callbacks by identity.
     */
    val timeOutAction: Runnable by lazy {
        Runnable {
            // The timeout goes back through the receiver's CMD_TIME_OUT branch rather than acting
            // here, so all timeout cleanup stays in one place.
            localBroadcastManager.sendBroadcast(Intent(CMD_TIME_OUT))
        }
    }

    private val wristBleReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if(intent == null) {
                return
            }
            // The !! cannot fail, because the null case returned above.
            LogUtils.log(javaClass.simpleName,"wristBleReceiver--action:"+intent!!.action)
            when (intent.action) {
                "action_wrist_dfu_start"->{
                    // Clearing isSync here means a later timeout takes the toast branch, and
                    // isUpdate being true then suppresses the toast.
                    isUpdate = true
                    isSync = false
                }
                "action_wrist_dfu_finish"-> {
                    isUpdate = false
                }
                "action_wrist_init_start"->{
                    isIniting = true
                    isSync = false
                    LogUtils.saveBleLog(javaClass.simpleName,"wristBleReceiver--初始化完成时发送")
                }

                "action_wrist_init_finish"->{
                    isIniting = false
                    LogUtils.saveBleLog(javaClass.simpleName,"wristBleReceiver--初始化完成时发送")
                }

                // If a sync was pending, the shown data is reloaded anyway. Otherwise a toast
                // appears only when no firmware update is running, and its text depends on
                // isConnectBle. The non-sync branch is reached when init-start or dfu-start has
                // already cleared isSync. Example: isSync false, isUpdate false, isConnectBle
                // false shows the second toast.
                CMD_TIME_OUT->{
                    LogUtils.log(javaClass.simpleName,"wristBleReceiver--CMD_TIME_OUT")
                    removeTimeAction()
                    isIniting = false
                    view.stopRefreshing()
                    if (isSync){
                        isSync = false
                        getCurrentDate()
                    }else if (!isUpdate) {
                        if (isConnectBle) {
                            ToastMaker.show(view.ctx, "同步超时，请重试")
                        } else {
                            ToastMaker.show(view.ctx, "手环未连接")
                        }
                    }
                }

                "broadcast_sync_data_end"->{
                    view.stopRefreshing()
                    removeTimeAction()
                    isSync = false
                    isIniting = false
                    // Stamping the finish time makes onResume skip automatic syncs for the next
                    // five minutes.
                    lastSyncMills = System.currentTimeMillis()
                    getCurrentDate()
                }

                "action_sport_goal"->{
                    //运动目标
                    val step = intent.getIntExtra("key_sport_goal",0)
                    // A missing extra arrives as 0.
                    view.getGoalSteps(step)
                }

                "broadcast_is_wrist_connect"->{
                    //手环连接状态
                    if (intent.getBooleanExtra("extra_is_wrist_connect",false)){
                        view.resetWristViewPage(true)
                    }else{
                        view.resetWristViewPage(false)
                    }
                }
            }
        }

    }

    interface WristSynDataView : Presenter.View {
        fun getGoalSteps(step: Int)
        fun resetWristViewPage(showWristPager: Boolean)
        fun stopRefreshing()
        fun showWristBandData(wristSportData: WristSportData)
    }

    fun isSync(): Boolean {
        return isSync
    }

    fun setSync(sync: Boolean) {
        isSync = sync
    }

    fun isConnectBle(): Boolean {
        return isConnectBle
    }

    fun setConnectBle(connectBle: Boolean) {
        isConnectBle = connectBle
    }

    fun isIniting(): Boolean {
        return isIniting
    }

    fun setIniting(initing: Boolean) {
        isIniting = initing
    }

    fun isUpdate(): Boolean {
        return isUpdate
    }

    fun setUpdate(update: Boolean) {
        isUpdate = update
    }

    fun getMHandler(): Handler? {
        return mHandler
    }

    fun setMHandler(mHandler: Handler?) {
        this.mHandler = mHandler
    }

    /**
     * Does nothing when the Handler is null or no timeout is pending, so it can be called from
     * both the timeout and the sync-end branches.
     */
    fun removeTimeAction(){
        mHandler?.apply { removeCallbacks(timeOutAction) }
    }

    fun getCurrentWristMac(): String {
        return CurrentWristUtil.getCurrentWristMac()
    }

    override fun onRefresh() {
        // Rejects a pull while an init or an earlier pull is in progress, and ends the spinner at
        // once.
        if (isIniting){
            ToastMaker.show(view.ctx, "正在初始化手环设置中，请稍后...")
            view.stopRefreshing()
            return
        }

        // Blocks a second pull until an init-finish, sync-end or timeout broadcast clears the flag.
        isIniting = true
        UmengUtils.onEvent(view.ctx, "band_manual_syn_time")
        mHandler?.postDelayed(timeOutAction, TIME_OUT_MILLIS)
        isSync = true
        // With no bound wristband, the flags and timeout are still set, so the timeout later
        // clears them and reloads the data through the isSync branch.
        if (getCurrentWristMac().isNotEmpty()) {
            view.ctx.setWristState(1006)
        }
    }

    /**
     * Prefers the latest locally stored record for the current user and falls back to the server
     * query for today only when none exists.
     */
    fun getCurrentDate(){
        val curUser = CurUser.curUser
        // With no user or no serverId, the lookup uses 0L.
        val data = WristStore.getLatestWristData(curUser?.serverId?:0L)
        if (data != null){
            var wristSportData = WristDataModelToWristSportDataMapper().modelToEntity(data)
            view.showWristBandData(wristSportData)
        }else{
            // Start and end are the same date, so the query covers today only.
            WristChatStore.getCurrentData(getShortFormat(Date()), getShortFormat(Date())).subscribe(object : DefaultSubscriber<WristHistoryDataResult>() {
                override fun onNext(response: WristHistoryDataResult?) {
                    response?.let {
                        // Only the first record is used; an empty array leaves the view unchanged.
                        if (response.recordAry.size>0) {
                            // Server numeric fields are converted with toInt. The two literal 1
                            // values are passed through as they are.
                            var wristSportData = WristSportData(Date(),  response.recordAry[0].stepNum.toInt(), response.recordAry[0].distance, response.recordAry[0].calorie,response.recordAry[0].sleepTime.toInt(),1,1, sleepData = WristSleepData(Date(),response.recordAry[0].deepSleepTime.toInt(),response.recordAry[0].lightSleepTime.toInt(),response.recordAry[0].soberTime.toInt(),response.recordAry[0].sport_sleep_time.toInt()), heartData = WristHeartData(Date(),response.recordAry[0].curHeartRate,response.recordAry[0].avgHeartRate,response.recordAry[0].restHeartRate))
                            view.showWristBandData(wristSportData!!)
                        }
                    }

                }
            })
        }

    }

    /**
     * Unlike getCurrentDate, this shows only local data and makes no server fallback.
     */
    override fun initData() {
        mHandler = Handler()
        val intentFilter = IntentFilter()
        intentFilter.addAction("action_sport_goal")
        intentFilter.addAction("broadcast_sync_data_end")
        intentFilter.addAction("broadcast_is_wrist_connect")
        intentFilter.addAction(CMD_TIME_OUT)
        intentFilter.addAction("action_wrist_init_start")
        intentFilter.addAction("action_wrist_init_finish")
        intentFilter.addAction("action_wrist_dfu_start")
        intentFilter.addAction("action_wrist_dfu_finish")
        LocalBroadcastManager.getInstance(view.ctx).registerReceiver(wristBleReceiver, intentFilter)

        val curUser = CurUser.curUser
        val data = WristStore.getLatestWristData(curUser?.serverId?:0L)
        if (data != null){
            var wristSportData = WristDataModelToWristSportDataMapper().modelToEntity(data)
            view.showWristBandData(wristSportData)
        }



    }

    /**
     * If a wristband is bound but not connected, only the display is refreshed. Otherwise an
     * automatic sync starts unless one is running or the last one ended within 300000 ms. Example:
     * lastSyncMills 0 gives a huge difference, so a sync starts.
     */
    override fun onResume() {
        //手环界面检测是连接上看需不需要同步数据
        if (!isConnectBle && CurrentWristUtil.getCurrentWristMac().isNotEmpty()) {
            getCurrentDate()
        } else {
            if (isSync) {
                return
            } else if ((System.currentTimeMillis() - lastSyncMills) <= (1000*60*5)) {
                return
            } else{
                isSync = true
                mHandler?.postDelayed(timeOutAction, TIME_OUT_MILLIS)
                // An empty MAC still leaves isSync and the timeout set, so the timeout branch
                // later reloads the data.
                if (getCurrentWristMac().isNotEmpty()) {
                    view.ctx.setWristState(1003)
                }
            }
        }
    }

    /**
     * Pairs with the registration in initData. After this call, no broadcast, including the
     * timeout, reaches the receiver.
     */
    fun release(){
        LocalBroadcastManager.getInstance(view.ctx).unregisterReceiver(wristBleReceiver)
    }
}
