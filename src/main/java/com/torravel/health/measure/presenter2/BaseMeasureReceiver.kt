/*
 * Bridges local broadcasts about users, measurement records and devices to a MeasureCommonView,
 * and turns the current measurement record into a summary for it. onStart registers for a set of
 * actions on LocalBroadcastManager and onStop unregisters them. Update or delete actions for the
 * current user trigger refreshMeasuredData. That method caches the record in measuredData and
 * passes it to showMeasuredData, which fetches product features for the record's scale and shows a
 * MeasureReport built from both. Subclasses supply the user through getUser.
 */
package com.torravel.health.measure.presenter2

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.support.v4.content.LocalBroadcastManager
import com.torravel.health.base.SimpleSubscriber
import com.torravel.health.dietexercise.model.DietFood
import com.torravel.health.measure.model.DeviceInfo
import com.torravel.health.measure.model.MeasureReport
import com.torravel.health.measure.model.MeasuredDataModel
import com.torravel.health.measure.model.ProductFeatures
import com.torravel.health.measure.presenter.BaseMeasureView
import com.torravel.health.measure.service.AppInfoService
import com.torravel.health.measure.service.MeasureRecordManager
import com.torravel.health.measure.service.MeasureService
import com.torravel.health.measure.view.contract.MeasureCommonView
import com.torravel.health.user.model.User

abstract class BaseMeasureReceiver<T : MeasureCommonView> : BroadcastReceiver(), BaseMeasureView {

    interface DietRecordCallback {
        fun onDietRecordSelected(food: DietFood?)
    }

    val recordManager: MeasureRecordManager
    private val appInfoService: AppInfoService
    /**
     * Must be set before onStart, onStop or any broadcast, because each of them reaches the view
     * or its context.
     */
    lateinit var view: T
    /**
     * Holds the record last passed to showMeasuredData; only refreshMeasuredData writes it.
     */
    var measuredData: MeasuredDataModel? = null
        private set

    init {
        appInfoService = AppInfoService()
        recordManager = MeasureRecordManager.DEFAULT
    }

    override fun onStart() {
        val filter = IntentFilter("action_user_list_update")
        filter.addAction("action_weight_unit_change")
        filter.addAction("action_measured_data_update")
        filter.addAction("action_measured_data_update_all")
        filter.addAction("action_delete_master_data")
        filter.addAction("action_delete_baby_data")
        filter.addAction("action_delete_family_data")
        filter.addAction("intent_current_device_change")
        LocalBroadcastManager.getInstance(view.context).registerReceiver(this, filter)
    }

    override fun onResume() {

    }

    override fun onPause() {

    }

    override fun onStop() {
        LocalBroadcastManager.getInstance(view.context).unregisterReceiver(this)
    }

    protected fun refreshMeasuredData() {
        try {
            // A null plan clears the cache and shows an empty summary. With cached id 5, a new
            // plan with id 5 changes nothing, while id 6 replaces the cache and fetches again.
            // Exceptions are printed and swallowed.
            val data = recordManager.currentPlan
            // only reload when the current record actually changed
            if (data == null || measuredData == null || data.id != measuredData!!.id) {
                measuredData = data
                showMeasuredData(measuredData)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    protected fun showMeasuredData(data: MeasuredDataModel?) {
        if (data == null) {
            view.showSummary(null)
        } else {
            // The report combines the record with the features fetched for its scale type, model
            // and version. If the fetch fails, the view gets a null summary, the same as when
            // there is no record.
            appInfoService.fetchMeasureData(data.scaleType, data.scaleModel,
                    data.scaleVersion)
                    .subscribe(object : SimpleSubscriber<ProductFeatures>() {
                        override fun onNext(productFeatures: ProductFeatures) {
                            val report = MeasureReport(data,
                                    productFeatures)
                            view.showSummary(report)
                        }

                        override fun onError(e: Throwable) {
                            super.onError(e)
                            view.showSummary(null)
                        }
                    })
        }
    }

    protected abstract fun getUser(): User

    /**
     * The weight-unit action only hides progress and returns. For the update and delete actions, a
     * key_user_id extra that is missing (read as 0) or belongs to another user returns early;
     * otherwise the data is refreshed. Every other path, including the user-list and device-change
     * actions, ends in showProgress.
     */
    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        if (action != null) {
            when (action) {
                "action_weight_unit_change" -> {
                    view.hideProgress()
                    return
                }
                "action_measured_data_update_all", "action_measured_data_update", "action_delete_family_data", "action_delete_baby_data", "action_delete_master_data" -> {
                    // ignore updates that belong to another user
                    val userId = intent.getLongExtra("key_user_id", 0)
                    if (userId != getUser().userId) {
                        return
                    } else {
                        refreshMeasuredData()
                    }
                }
            }
        }
        view.showProgress()
    }

    fun findDefaultDevice(): DeviceInfo? {
        val measureService = MeasureService()
        return measureService.findRecord(0)
    }


}
