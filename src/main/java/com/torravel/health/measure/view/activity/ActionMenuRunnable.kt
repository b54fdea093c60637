/*
 * Builds and shows the title-bar action sheet for the family measure screen, then carries out
 * whichever entry the user picks. The entries depend on activity.isFriend, and the selection
 * handler matches on the same label strings used to build them. "设置目标" opens goal setting only
 * when a stored record exists. "修改资料" opens user editing. "手动记录" opens a weight picker whose value
 * is wrapped in a MeasuredDataModel and sent as a local broadcast. Any other label goes to device
 * management, which picks the device list or the bind screen depending on whether the service has
 * records.
 */
package com.torravel.health.measure.view.activity

import android.content.Intent
import android.os.Parcelable
import android.support.v4.content.LocalBroadcastManager
import com.torravel.health.measure.model.MeasuredDataModel
import com.torravel.health.measure.service.MeasureService
import com.torravel.health.measure.store.MeasuredDataStore
import com.torravel.health.other.analytics.EventLogger
import com.torravel.health.other.toast.ToastUtil
import com.torravel.health.other.widget.popup.ActionSheetDialog
import com.torravel.health.other.widget.dialog.RecordMessageDialog
import com.torravel.health.other.widget.titlebar.TitleBar
import com.torravel.health.user.model.UserManager
import com.torravel.health.user.model.UserModel
import com.torravel.health.user.view.activity.EditUserActivity
import com.dravanex.health.R

/**
 * Runnable, so the caller can post it or run it directly; the title bar supplies the context and
 * theme color, and the activity supplies user, unit and navigation state.
 */
internal class ActionMenuRunnable(internal val bar: TitleBar, internal val activity: FamilyMeasureActivity) : Runnable {

    override fun run() {
        val actions = ArrayList<Pair<Int, String>>()
        // Friends get only two entries, device management and manual record; goal setting and
        // profile editing are offered only in the other case.
        if (activity.isFriend) {
            actions.add(Pair(R.drawable.measure_fragment_device_manager_image, "设备管理"))
            actions.add(Pair(R.drawable.measure_fragment_hand_measure, "手动记录"))
        } else {
            actions.add(Pair(R.drawable.measure_fragment_set_goal_image, "设置目标"))
            actions.add(Pair(R.drawable.measure_fragment_edit_info_image, "修改资料"))
            actions.add(Pair(R.drawable.measure_fragment_device_manager_image, "设备管理"))
            actions.add(Pair(R.drawable.measure_fragment_hand_measure, "手动记录"))
        }

        // The last argument is an empty string; the entries are pairs of drawable id and label,
        // shown in list order.
        val dialog = ActionSheetDialog(bar.context, bar.themeColor, actions, "")
        // The handler compares labels by exact string, so renaming an entry above without changing
        // it here sends that entry to the final else branch, which is device management.
        dialog.setOnItemSelected { rst ->
            if (rst == "设置目标") {
                // The !! throws if there is no current user; the goal screen needs that user's
                // stored record, looked up by userId.
                val user = UserManager.getCurrentUser()!!
                val reported = MeasuredDataStore.findRecord(user.userId)
                if (reported == null) {
                    ToastUtil.showToast(activity.context2, "测量之后才可以进入设置目标哦")
                } else {
                    activity.startActivity(SetGoalActivity.newIntent(bar.context, reported.measuredData))
                }
            } else if (rst == "修改资料") {
                activity.startActivity(EditUserActivity.newIntent(bar.context))
            } else if (rst == "手动记录") {
                // The presenter's current user is cloned, and only the clone reaches setWeight and
                // the broadcast extras.
                val user = activity.presenter.currentUser!!.clone() as UserModel
                val dialog = RecordMessageDialog.Builder().setThemeColor(activity.themeColor).setListener(object : RecordMessageDialog.ValueListener {
                    override fun onConfirm() {

                    }

                    override fun onValueSelected(data: Float) {
                        val model = MeasuredDataModel()
                        model.source = "MANUALINPUT"
                        model.deviceType = -1
                        model.mac = "0000"
                        // When the unit config is type zero the picked value is halved before
                        // storing, e.g. a picked 120 stores 60; otherwise it is stored unchanged.
                        if (activity.unitConfig.isTypeZero) {
                            model.setWeight(user, data / 2)
                        } else {
                            model.setWeight(user, data)
                        }
                        // Receivers registered with LocalBroadcastManager for this action get the
                        // record under "key_data" and the user under "user"; both are cast to
                        // Parcelable to pick that putExtra overload.
                        val intent = Intent("action_ble_manual_input_measured_data")
                        intent.putExtra("key_data", model as Parcelable)
                        intent.putExtra("user", user as Parcelable)
                        LocalBroadcastManager.getInstance(bar.context).sendBroadcast(intent)
                        EventLogger.sender.log(bar.context, "manual_input_weight")
                    }
                })
                // 默认值优先取手动记录的体重
                val datas = MeasuredDataStore.listRecords(user.userId)
                // Walks the records in list order; the first one with source MANUALINPUT sets the
                // default and ends the loop, and earlier records set referenceBase, which that
                // later value replaces. With no manual record, or an empty list, the default stays
                // referenceBase.
                if (datas.isNotEmpty()) {
                    for (i in 0..(datas.size - 1)) {
                        val data = datas[i]
                        if (data.source == "MANUALINPUT") {
                            dialog.setDefaultValue(data.weight!!)
                            break
                        }
                        dialog.setDefaultValue(user.referenceBase.toFloat())
                    }
                } else {
                    dialog.setDefaultValue(user.referenceBase.toFloat())
                }
                dialog.setButtons("取消", "确定").setContext(bar.context).build().show()
            } else {
                // 设备管理
                val deviceManager = MeasureService()
                // listRecords() is called twice; a null or empty result leads to
                // BindDeviceActivity, and any record leads to NewMyDeviceActivity.
                if (deviceManager.listRecords() != null && deviceManager.listRecords()!!.size != 0) {
                    activity.startActivity(NewMyDeviceActivity.newIntent(bar.context))
                } else {
                    activity.startActivity(BindDeviceActivity.createIntent(bar.context))
                }
            }
        }

        // The sheet is anchored to the title bar's right icon; titleBar!! throws if the activity
        // has no title bar yet.
        dialog.anchorTo(activity.titleBar!!.rightIv)
    }
}
