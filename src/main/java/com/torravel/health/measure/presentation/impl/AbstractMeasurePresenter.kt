/*
 * A base presenter for measurement screens that is also its own local broadcast receiver. initData
 * registers it for user-list, weight-unit, measured-data, deletion and device-change actions, and
 * destroy unregisters it, so view must be set before either runs. A broadcast for the measured
 * user reloads the newest local record, and showMeasureData adds device info before passing it to
 * the view's indicator. Subclasses say which user is being measured and how extra screen data is
 * loaded.
 */
package com.torravel.health.measure.presentation.impl

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.support.v4.content.LocalBroadcastManager

import com.torravel.health.base.DefaultSubscriber
import com.torravel.health.dietexercise.model.FoodModel
import com.torravel.health.measure.bizcase.BleCase
import com.torravel.health.measure.bizcase.DeviceInfoCase
import com.torravel.health.measure.bizcase.GetMeasureDataCase
import com.torravel.health.measure.model.DeviceInfoModel
import com.torravel.health.measure.model.TorraVelDeviceModel
import com.torravel.health.measure.model.MeasuredDataModel
import com.torravel.health.measure.model.ReportData
import com.torravel.health.measure.presentation.MeasurePresenter
import com.torravel.health.measure.view.behavior.IMeasureView
import com.torravel.health.user.model.UserModel

/**
 * 测量页面
 */
abstract class AbstractMeasurePresenter<T : IMeasureView> : BroadcastReceiver(), MeasurePresenter {
    /**
     * Must be assigned before initData, destroy, onReceive or showMeasureData, because each of
     * them reads it; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var view: T

    /**
     * Holds GetMeasureDataCase itself rather than constructing a new instance.
     */
    internal var getMeasureDataCase = GetMeasureDataCase
    internal var deviceInfoCase = DeviceInfoCase()
    /**
     * The record last pushed to the indicator; its serverId lets repeated broadcasts for the same
     * record skip a redraw.
     */
    internal var latestMeasuredDataModel: MeasuredDataModel? = null

    override fun resume() {

    }

    override fun pause() {

    }

    override fun initData() {
        //初始化注册本地广播
        val intentFilter = IntentFilter("action_user_list_update")
        intentFilter.addAction("action_weight_unit_change")
        intentFilter.addAction("action_measured_data_update")
        intentFilter.addAction("action_measured_data_update_all")
        intentFilter.addAction("action_delete_master_data")
        intentFilter.addAction("action_delete_baby_data")
        intentFilter.addAction("action_delete_family_data")
        intentFilter.addAction("intent_current_device_change")
        // The view's context is used again in destroy to unregister, so both calls reach the same
        // LocalBroadcastManager.
        LocalBroadcastManager.getInstance(view.getContext()).registerReceiver(this, intentFilter)

    }

    override fun destroy() {
        //取消广播
        LocalBroadcastManager.getInstance(view.getContext()).unregisterReceiver(this)
    }

    override fun getCurrentDevice(): TorraVelDeviceModel? {
        return BleCase().getCurrentDevice(0);
    }

    /**
     * 当前用户
     * 在家庭成员，宝宝，新增记录时不同
     */
    protected abstract fun getMeasureUser(): UserModel

    protected fun getMeasuredDataFromLocal() {
        try {
            val mainDbModel = getMeasureDataCase.getLastMeasuredDataFromLocal()

            // Redraws when there is no local record, nothing has been shown yet, or the serverIds
            // differ. For example, if 5 is shown and the newest is 5, nothing happens; if the
            // newest is 6, it is shown; if none exists, latest becomes null and the indicator is
            // cleared.
            if (mainDbModel == null || latestMeasuredDataModel == null || mainDbModel.serverId != latestMeasuredDataModel!!.serverId) {
                val model = mainDbModel
                latestMeasuredDataModel = model
                showMeasureData(model)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    abstract fun getOtherData()//用于在resume时矫正界面，以及在外部修改属性后再次加载数据

    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        // Decides whether view.initCurUserData runs once the action has been handled.
        var needReCheckUser: Boolean
        // A missing action is handled like any unlisted action: the user data is reloaded.
        if (action == null) {
            needReCheckUser = true
        } else {
            when (action) {
                "action_measured_data_update_all", "action_measured_data_update", "action_delete_family_data", "action_delete_baby_data", "action_delete_master_data" -> {
                    // Defaults to 0 when the extra is absent. A broadcast for another user returns
                    // here, so neither the record nor the user data is reloaded.
                    val id = intent.getLongExtra("key_user_id", 0)
                    val serverId = getMeasureUser().serverId
                    if (id != serverId) return

                    getMeasuredDataFromLocal()

                    needReCheckUser = true

                }

                "action_weight_unit_change" -> {
                    // A unit change only redraws in the new unit and does not reload the user.
                    view.onWeightUnitChange()
                    needReCheckUser = false
                }
                else -> needReCheckUser = true
            }

        }
        if (needReCheckUser) {//需要刷新
            view.initCurUserData()
        }
    }

    protected fun showMeasureData(model: MeasuredDataModel?) {
        if (model == null) {
            view.showIndicator(null)
        } else {
            // Runs asynchronously. onNext shows the record paired with its device info, and
            // onError clears the indicator instead.
            deviceInfoCase.getDeviceInfoWithScaleName(model.scaleName, model.internalModel, model.mac).subscribe(object : DefaultSubscriber<DeviceInfoModel>() {
                override fun onNext(deviceInfoModel: DeviceInfoModel?) {
                    val reportModel = ReportData(model, deviceInfoModel)
                    view.showIndicator(reportModel)
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                    view.showIndicator(null)
                }
            })
        }
    }

    interface MeasureRecordListener {
        fun recordSuccess(foodModel: FoodModel)
    }

}
