/*
 * Builds the title bar's overflow menu for the family measure screen and shows it under the title
 * bar's right icon. A friend gets two entries, device management and manual record; anyone else
 * also gets goal setting and profile editing. Clicks are dispatched on the entry's title text. A
 * manual record opens a weight dialog and broadcasts the confirmed value as a MeasuredDataModel;
 * goal setting requires a stored measurement. Every other title opens device binding or the device
 * list, depending on whether any device exists.
 */
package com.torravel.health.measure.view.activity

import android.content.Intent
import android.support.v4.content.LocalBroadcastManager
import com.torravel.health.R
import com.torravel.health.measure.bizcase.BleCase
import com.torravel.health.measure.model.MeasuredDataModel
import com.torravel.health.measure.store.MeasuredDataStore
import com.torravel.health.other.toast.ToastMaker
import com.torravel.health.other.umengutil.UmengUtils
import com.torravel.health.other.widget.dialog.RecordMessageDialog
import com.torravel.health.other.widget.popupwindow.TopicPopupWindow
import com.torravel.health.other.widget.titlebar.TitleBar
import com.torravel.health.user.model.CurUser
import com.torravel.health.user.model.UserModel
import com.torravel.health.user.view.activity.EditUserActivity

private class FamilyMeasureActivityInitViewLambda14(
        private val titleBar: TitleBar,
        private val activity: FamilyMeasureActivity
) : Runnable {
    override fun run() {
        // Each pair is an icon resource and a title, and the click handler matches on these exact
        // title strings, so changing a title here also needs the matching branch below changed.
        val data = ArrayList<Pair<Int, String>>()
        if (activity.isFriend()) {
            data.add(Pair(R.drawable.measure_fragment_device_manager_image, "设备管理"))
            data.add(Pair(R.drawable.measure_fragment_hand_measure, "手动记录"))
        } else {
            data.add(Pair(R.drawable.measure_fragment_set_goal_image, "设置目标"))
            data.add(Pair(R.drawable.measure_fragment_edit_info_image, "修改资料"))
            data.add(Pair(R.drawable.measure_fragment_device_manager_image, "设备管理"))
            data.add(Pair(R.drawable.measure_fragment_hand_measure, "手动记录"))
        }

        val topicPopupWindow = TopicPopupWindow(titleBar.context, titleBar.themeColor, data, "")
        // The lambda receives the clicked entry's title, which is compared with the strings added
        // above.
        topicPopupWindow.setOnIndexClickListener { title ->
            when (title) {
                "手动记录" -> {
                    // The record and the broadcast both use this cloned user object rather than
                    // activity.curUser.curUser itself.
                    val user = activity.curUser.curUser!!.clone() as UserModel
                    val recordMessageDialogBuilder = RecordMessageDialog.Builder()
                            .themeColor(activity.themeColor)
                            .OnRecordMessageListener(object : RecordMessageDialog.OnRecordMessageListener {
                                override fun onConfirmClick(record: Float) {
                                    val todayData = MeasuredDataModel()
                                    // These fixed values mark the record as a manual entry; the
                                    // lookup below recognises earlier manual entries by this same
                                    // scaleName.
                                    todayData.scaleName = "MANUALINPUT"
                                    todayData.scaleType = -1
                                    todayData.internalModel = "0000"

                                    // A jin is half a kilogram
                                    if (activity.spHelper.isJin()) {
                                        // For example, an entry of 130 in jin is passed on as 65.
                                        todayData.buildHandEnter(user, record / 2)
                                    } else {
                                        todayData.buildHandEnter(user, record)
                                    }

                                    // LocalBroadcastManager delivers only inside this app process,
                                    // to receivers registered for this action; they get the record
                                    // under key_data and the cloned user under user.
                                    val manualIntent = Intent("action_ble_manual_input_measured_data")
                                    manualIntent.putExtra("key_data", todayData)
                                    manualIntent.putExtra("user", user)
                                    LocalBroadcastManager.getInstance(titleBar.context).sendBroadcast(manualIntent)

                                    UmengUtils.onEvent(titleBar.context, "manual_input_weight")
                                }

                                override fun onCancelClick() {

                                }
                            })
                    // The dialog's default is the weight of the first MANUALINPUT record in the
                    // store's order, and user.defaultRecord() when there is none.
                    val measuredDatas = MeasuredDataStore.getAllMeasuredDataWithUserId(user.serverId)
                    if (measuredDatas.isNotEmpty()) {
                        val size = measuredDatas.size
                        // Each record before a match writes defaultRecord(), and a later match
                        // overwrites it and breaks; for example, records [scale 70, MANUALINPUT
                        // 60.5] give 60.5. The !! on weight throws if that record has no weight.
                        for (i in 0..size - 1) {
                            if ("MANUALINPUT" == measuredDatas[i].scaleName) {
                                recordMessageDialogBuilder.defaultValue(measuredDatas[i].weight!!)
                                break
                            } else {
                                recordMessageDialogBuilder.defaultValue(user.defaultRecord())
                            }
                        }
                    } else {
                        recordMessageDialogBuilder.defaultValue(user.defaultRecord())
                    }
                    recordMessageDialogBuilder.setButtonTexts(arrayOf("取消", "确定"))
                            .setContext(titleBar.context)
                            .build()
                            .show()
                }
                "设置目标" -> {
                    // Goal setting needs at least one stored measurement, whose weight is passed
                    // on to SetGoalActivity; this reads the global CurUser, not activity.curUser.
                    val lastData = MeasuredDataStore.lastMeasuredData(CurUser.curUser!!.serverId)
                    if (lastData == null) {
                        ToastMaker.show(activity.ctx, "测量之后才可以进入设置目标哦")
                    } else {
                        activity.startActivity(SetGoalActivity.getCallIntent(titleBar.context, lastData.weight))
                    }
                }
                "修改资料" -> activity.startActivity(EditUserActivity.getCallIntent(titleBar.context))
                else -> {
                    val bc = BleCase()
                    // A null or empty device list sends the user to bind a device; otherwise the
                    // device list opens.
                    if (bc.allDevice == null || bc.allDevice.size == 0) {
                        activity.startActivity(BindDeviceActivity.getCallIntent(titleBar.context))
                    } else {
                        activity.startActivity(NewMyDeviceActivity.getCallIntent(titleBar.context))
                    }
                }

            }
        }
        // The !! throws if activity.titleBar is null.
        topicPopupWindow.show(activity.titleBar!!.rightIv)
    }

}
