/*
 * Handles the device list actions: renaming a device, deleting it and choosing the current
 * measurement device. It holds currentDevice, read once from MeasureService at construction. When
 * that device changes, it keeps it in step with the persistent current_device preference and the
 * intent_current_device_change broadcast. Results go back through DeviceManageView, which
 * refreshes the list, the alias or the current device, and toasts use the view's context.
 */
package com.torravel.health.measure.presenter2

import android.content.Intent
import android.support.v4.content.LocalBroadcastManager
import com.google.gson.JsonObject
import com.torravel.health.base.BasePresenter
import com.torravel.health.base.LoadingSubscriber
import com.torravel.health.base.SimpleSubscriber
import com.torravel.health.domain.format.text.StringUtils
import com.torravel.health.domain.prefs.PrefsManager
import com.torravel.health.measure.model.DeviceInfo
import com.torravel.health.measure.service.MeasureService
import com.torravel.health.wristband.ble.IdoWristBleService
import com.torravel.health.wristband.ble.WristBleService
import org.jetbrains.anko.toast

class DeviceManagePresenter(view: DeviceManageView) : BasePresenter<DeviceManageView>(view) {

    /**
     * Starts as findRecord(0) and is changed by deleteDevice and selectDevice; deleteDevice
     * matches it by mac.
     */
    private var currentDevice: DeviceInfo? = null
    private val measureService: MeasureService
    private val prefs = PrefsManager.getInstanceOrNull()

    init {
        measureService = MeasureService()
        currentDevice = measureService.findRecord(0)
    }

    /**
     * The alias is written into model.demo before saving, so the model keeps the new name even if
     * the save fails. Only a successful save broadcasts the changed device and updates the view.
     */
    fun changeAlias(model: DeviceInfo, name: String) {
        model.demo = name
        measureService.saveRecord(model).subscribe(object : SimpleSubscriber<JsonObject>() {
            override fun onError(e: Throwable) {
                super.onError(e)
                view.getContext2().toast("修改设备备注失败")
            }

            override fun onNext(jsonObject: JsonObject) {
                LocalBroadcastManager.getInstance(view.getContext2()).sendBroadcast(Intent("intent_device_alis_change").putExtra("key_alias_change_device", model))
                view.updateAlias(name)
            }
        })
    }

    fun unbindAndDelete(position: Int, model: DeviceInfo) {
        // deleteDevice runs from onStart, when the subscription begins, so the local deletion does
        // not wait for the upload's result.
        measureService.uploadRecord(model).subscribe(object : LoadingSubscriber<JsonObject>(view.getContext2()) {
            override fun onStart() {
                super.onStart()
                deleteDevice(position, model)
            }
        })
    }

    fun removeDevice(model: DeviceInfo) {
        measureService.uploadRecord(model).subscribe(object : LoadingSubscriber<JsonObject>(view.getContext2()) {
            override fun onNext(jsonObject: JsonObject) {
                view.getContext2().toast("删除成功")
                view.refreshDeviceList()
            }
        })
    }

    fun deleteDevice(position: Int, model: DeviceInfo) {
        val list = measureService.listRecords()
        var position = position
        // Only a device with a model and deviceType 1 takes the wristband path, which never
        // recalculates currentDevice or writes the preference.
        if (model.model != null && model.deviceType == 1) {
            // wristband: stop the matching BLE service and forget the bound device
            val intent = Intent()
            val bindQN = model.scaleName.contains("QN-Band")
            // Type-one devices whose scale name contains QN-Band, or that have this exact mac
            // (case ignored), are unbound through IdoWristBleService; every other wristband goes
            // through WristBleService. Both services' bound macs are cleared either way.
            if (model.isTypeOne && (bindQN || model.mac.equals("C3:0C:D1:82:55:F0", ignoreCase = true))) {
                intent.setClass(view.getContext2(), IdoWristBleService::class.java)
                intent.action = IdoWristBleService.getUnbindAction()
            } else {
                intent.setClass(view.getContext2(), WristBleService::class.java)
                intent.action = "action_unbind"
            }
            view.getContext2().startService(intent)
            IdoWristBleService.setBindMac("")
            WristBleService.setBindMac("")
            LocalBroadcastManager.getInstance(view.getContext2()).sendBroadcast(Intent("intent_delete_device"))
        } else {
            LocalBroadcastManager.getInstance(view.getContext2()).sendBroadcast(Intent("intent_delete_device"))
            if (currentDevice != null && model.mac == currentDevice!!.mac) {
                // the current device was deleted, pick a neighbouring one as the new current device
                currentDevice = null
                // The replacement index points into the list read at the top of the method.
                // Deleting position 2 of a three-item list selects list[1]. With a bound
                // wristband, position 1 stays 1 when the list has more than two items, and
                // position 0 always stays 0. If the index is past the end, currentDevice stays
                // null and an empty mac is saved.
                if (position > 0) {
                    if ((StringUtils.isNotBlank(WristBleService.getBindMac()) || StringUtils.isNotBlank(IdoWristBleService.getBindMac())) && position == 1 && list.size > 2) {
                        position = 1
                    } else {
                        position--
                    }
                }
                if (position < list.size) {
                    currentDevice = list[position]
                }
                val macId = if (currentDevice == null) "" else currentDevice!!.mac
                val editor = prefs.editPersistent()
                editor.putString("current_device", macId)
                editor.apply()
                LocalBroadcastManager.getInstance(view.getContext2()).sendBroadcast(Intent("intent_current_device_change").putExtra("key_current_device", currentDevice))
            }
        }
        view.getContext2().toast("删除成功")
        view.refreshDeviceList()
    }

    fun selectDevice(model: DeviceInfo) {
        // Only deviceType 0 becomes current and is persisted and broadcast; other types just
        // refresh the current-device view. Selecting a device equal to currentDevice does nothing.
        if (currentDevice != model) {
            if (model.deviceType != 1) {
                if (model.deviceType == 0) {
                    val editor = prefs.editPersistent()
                    editor.putString("current_device", model.mac)
                    editor.apply()
                    currentDevice = model
                    LocalBroadcastManager.getInstance(view.getContext2()).sendBroadcast(Intent("intent_current_device_change").putExtra("key_current_device", currentDevice))
                }
            }
            view.refreshCurrentDevice()
        }
    }
}
