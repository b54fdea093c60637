/*
 * Builds the wristband settings list from stored band preferences and routes taps on it, gated on
 * Bluetooth being enabled and on the connected flag. onStart reads the prefs, maps each one to an
 * open/closed or automatic/manual label, and hands the ordered items to the view. onItemClicked
 * then matches the tapped item's string resource and opens the matching screen. The
 * firmware-upgrade item goes through checkUpdate, which needs a stored band version and either a
 * measure record or a bound band address before asking the server for a newer build. The connected
 * field is set from outside and read by both click paths.
 */
package com.torravel.health.wristband.view.settings

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import com.torravel.foreign.wristband.activity.SetSedentaryActivity
import com.torravel.foreign.wristband.activity.SmartReminderActivity
import com.torravel.health.base.BasePresenter
import com.torravel.health.base.ProgressSubscriber
import com.torravel.health.domain.ble.BleLogger
import com.torravel.health.domain.prefs.PrefsManager
import com.torravel.health.domain.core.exception.ResponseCodeException
import com.torravel.health.measure.model.PermissionUtils
import com.torravel.health.measure.service.MeasureService
import com.torravel.health.other.toast.ToastUtil
import com.torravel.health.wristband.api.WristbandApi
import com.torravel.health.wristband.ble.IdoWristBleService
import com.torravel.health.wristband.model.WristSettingModel
import com.torravel.health.wristband.result.NewVersionResult
import com.torravel.health.wristband.util.HeartRateSettings
import com.torravel.health.wristband.view.activity.CallReminderActivity
import com.torravel.health.wristband.view.activity.CameraActivity
import com.torravel.health.wristband.view.activity.HeartRateTestActivity
import com.torravel.health.wristband.view.activity.NewAlarmClockActivity
import com.torravel.health.wristband.view.activity.NewDeviceUpdateActivity
import com.torravel.health.wristband.view.activity.SetMoreActivity
import com.torravel.health.wristband.view.activity.WristSetGoalActivity
import com.dravanex.health.R

class SettingsPresenter(view: SettingsView) : BasePresenter<SettingsView>(view) {


    /**
     * Written from outside this class. While it is false and Bluetooth is on, sendSwitchCommand
     * and onItemClicked only show the unconnected toast, so it has to follow the band's real
     * connection state.
     */
    var connected: Boolean = false;

    override fun onStart() {
        val settings = ArrayList<WristSettingModel>()

        // Labels are looked up from resources on every onStart, so each rebuild of the list uses
        // the current strings.
        val open = view.context.resources.getString(R.string.open)
        val closed = view.context.resources.getString(R.string.unopened)
        val multiple = view.context.resources.getString(R.string.multiple)
        val automatic = view.context.resources.getString(R.string.heartRateTestAutomatic)
        val manual = view.context.resources.getString(R.string.heartRateTestManual)

        // Each value falls back to its default when the key is absent: every switch reads as
        // closed except wrist recognition, which reads as open, and heart-rate detection reads as
        // 0, shown as automatic.
        val prefsManager = PrefsManager.getInstanceOrNull()
        // 是否开启智能提醒
        val smartRemind = prefsManager.getBandBoolean("key_intelligent_reminder", false)
        // 是否开启手腕闹钟
        val alarmOpen = prefsManager.getBandBoolean("key_wrist_alarm_open", false)
        // 心率检测方式，0 为自动
        val rateTest = prefsManager.getBandInt("key_heart_rate_detection", 0)
        //是否开启来电提醒
        val callPhoneStatus = prefsManager.getBandBoolean("key_call_phone_status", false)
        //是否开启久坐提醒
        val sedentaryStatus = prefsManager.getBandBoolean("key_wrist_set_sedentary_status", false)
        // 是否开启手腕识别
        val wristRecognition = prefsManager.getBandBoolean("key_wrist_recognition", true)

        // The order of the adds is the on-screen order. The two booleans go to startGroup and
        // endGroup: here endGroup is set on the smart-reminder, wrist-bright and upgrade items,
        // and startGroup on the goal and more items.
        settings.add(createItem(R.drawable.call_reminder_image, R.string.wristbandSetIncomingCall, false, false, if (callPhoneStatus) open else closed))
        settings.add(createItem(R.drawable.sedentary_reminder_image, R.string.wristbandSetSedentaryReminder, false, false, if (sedentaryStatus) open else closed))
        settings.add(createItem(R.drawable.intelligent_alarm_clock_reminder_image, R.string.wristbandSetSmartAlarmReminders, false, false, if (alarmOpen) open else closed))
        settings.add(createItem(R.drawable.intelligent_reminder_image, R.string.wristbandSetSmartReminders, false, true, if (smartRemind) open else closed))
        settings.add(createItem(R.drawable.main_service_setgoals, R.string.wristbandSetGoal, true, false, ""))
        settings.add(createItem(R.drawable.photograph_image, R.string.wristbandSetTakePictures, false, false, open))
        // The heart-rate item is added only when HeartRateSettings enables it, so the list holds
        // 10 items, or 9 without it. A rateTest of 0 shows the automatic label and any other
        // value, e.g. 1, shows the manual one.
        if (HeartRateSettings.isHeartRateEnabled()) {
            settings.add(createItem(R.drawable.heart_rate_detection_image, R.string.wristbandSetHeartRateTest, false, false, if (rateTest == 0) automatic else manual))
        }
        settings.add(createItem(R.drawable.wrist_lift_identification_image, R.string.wristbandSetWristIsAlwaysBright, false, true, if (wristRecognition) open else closed))
        settings.add(createItem(R.drawable.more_image, R.string.wristbandSetMore, true, false, open))
        settings.add(createItem(R.drawable.device_upgrade_image, R.string.wristbandSetEquipmentUpgrade, false, true, ""))
        view.showSettingItems(settings)
    }

    /**
     * displayString also serves as the item's identity: onItemClicked switches on the same
     * resource id, so the two must stay in sync.
     */
    fun createItem(imgId: Int, displayString: Int, startGroup: Boolean, endGroup: Boolean, rightString: String): WristSettingModel {
        return WristSettingModel(imgId, displayString, startGroup, endGroup, rightString)
    }


    /**
     * Forwards the requested state to the view only when Bluetooth is on and the band is
     * connected. Otherwise it broadcasts action_send_cmd_fail carrying the opposite of the request
     * (e.g. true when the switch was turned off) and toasts the reason.
     */
    fun sendSwitchCommand(state: Boolean) {
        if (BluetoothAdapter.getDefaultAdapter().isEnabled) {
            if (connected) {
                view.setSwitchState(state)
            } else {
                localBroadcastManager.a(Intent("action_send_cmd_fail").putExtra("key_send_cmd_status", !state))
                ToastUtil.showToast(view.context, view.context.getString(R.string.unconnectedDevice))
            }
        } else {
            // The Bluetooth-off branch is checked first, so this toast appears even if connected
            // is still true.
            localBroadcastManager.a(Intent("action_send_cmd_fail").putExtra("key_send_cmd_status", !state))
            ToastUtil.showToast(view.context, view.context.getString(R.string.BLEPoweredOff))
        }
    }

    fun onDeviceClick() {
        view.showUnconnected()
    }

    /**
     * stringRes is the displayString of the tapped item as built in onStart. An id with no branch
     * here, such as the wrist-bright item, produces no action.
     */
    fun onItemClicked(stringRes: Int) {
        if (BluetoothAdapter.getDefaultAdapter().isEnabled) {
            if (connected) {
                when (stringRes) {
                    R.string.wristbandSetGoal -> {
                        view.context.startActivity(Intent(view.context, WristSetGoalActivity::class.java))
                    }
                    R.string.wristbandSetTakePictures -> {
                        // The camera screen is started from the callback handed to
                        // requestPermissionOnce, not directly after the call.
                        PermissionUtils.requestPermissionOnce(Manifest.permission.CAMERA, view.context,
                                view.context.getString(R.string.android_permission_request_camera)) {
                            view.context.startActivity(Intent(view.context, CameraActivity::class.java))
                        }
                    }
                    R.string.wristbandSetEquipmentUpgrade -> {
                        // An empty stored version is taken to mean the band has not been synced
                        // yet, so the server check is skipped and a toast asks the user to sync
                        // first.
                        val localVersion = PrefsManager.getInstanceOrNull()
                                .getString("sp_wrist_band_version_new", "")
                        if (localVersion.isEmpty()) {
                            ToastUtil.showToast(view.context, "请先同步手环后再升级固件")
                        } else {
                            checkUpdate(localVersion)
                        }
                    }
                    R.string.wristbandSetHeartRateTest -> {
                        view.context.startActivity(HeartRateTestActivity.newIntent(view.context))
                    }
                    R.string.wristbandSetIncomingCall -> {
                        view.context.startActivity(Intent(view.context, CallReminderActivity::class.java))
                    }
                    R.string.wristbandSetMore -> {
                        view.context.startActivity(SetMoreActivity.newIntent(view.context))
                    }
                    R.string.wristbandSetSedentaryReminder -> {
                        view.context.startActivity(SetSedentaryActivity.newIntent(view.context))
                    }
                    R.string.wristbandSetSmartAlarmReminders -> {
                        view.context.startActivity(NewAlarmClockActivity.newIntent(view.context))
                    }
                    R.string.wristbandSetSmartReminders -> {
                        view.context.startActivity(SmartReminderActivity.newIntent(view.context))
                    }
                }
            } else {
                ToastUtil.showToast(view.context, view.context.getString(R.string.unconnectedDevice))
            }
        } else {
            ToastUtil.showToast(view.context, view.context.getString(R.string.BLEPoweredOff))
        }
    }

    /**
     * Proceeds if either findRecord(1) returns a record or a bound device address is stored. With
     * only the address, the fixed model "0001" is sent in place of the record's internalModel.
     */
    fun checkUpdate(version: String) {
        val measure = MeasureService()
        val h2Device = measure.findRecord(1)
        var internalModel: String
        if (h2Device == null && IdoWristBleService.getBoundDeviceAddress().isEmpty()) {
            ToastUtil.showToast(view.context, "您还没有绑定手环")
        } else {
            if (h2Device == null) {
                internalModel = "0001"
            } else {
                internalModel = h2Device.internalModel
            }
            WristbandApi.checkNewVersion("云康宝", internalModel, version)
                    .b(object : ProgressSubscriber<NewVersionResult>(view.context) {
                        // super.onError runs first. The extra toast appears only for a
                        // ResponseCodeException whose message contains the matched text.
                        override fun onError(e: Throwable) {
                            super.onError(e)
                            if (e is ResponseCodeException) {
                                if (e.message != null && e.message!!.contains("登录信息过期")) {
                                    ToastUtil.showToast(view.context, "已经是最新版本")
                                }
                            }
                        }

                        override fun onNext(result: NewVersionResult) {
                            // A non-empty version is logged and opens NewDeviceUpdateActivity with
                            // the download URL and version. An empty version only toasts that the
                            // firmware is already current.
                            if (result.version.isNotEmpty()) {
                                BleLogger.logDebug(javaClass.simpleName, "getUpdate:" + result.toString())
                                val intent = NewDeviceUpdateActivity.newIntent(view.context, result.downloadUrl, result.version)
                                view.context.startActivity(intent)
                            } else {
                                ToastUtil.showToast(view.context, "已经是最新版本")
                            }
                        }
                    })
        }
    }
}
