/*
 * Handles the device detail screen: it renames, deletes and selects bound devices through BleCase
 * and keeps the selection in currentDevice. The selected mac is saved under "current_device" in
 * persistent preferences, and local broadcasts let other screens follow the change. currentDevice
 * is read once at construction. Deleting the current non-wristband device picks a neighbour from
 * the remaining list, while deleting a wristband disconnects it and clears its config keys.
 */
package com.torravel.health.measure.presentation.impl

import android.content.Intent
import android.support.v4.content.LocalBroadcastManager

import com.google.gson.JsonObject
import com.torravel.health.base.DefaultSubscriber
import com.torravel.health.base.Presenter
import com.torravel.health.base.ProgressSubscriber
import com.torravel.health.domain.other.sp.SpHelper
import com.torravel.health.measure.bizcase.BleCase
import com.torravel.health.measure.model.TorraVelDeviceModel
import com.torravel.health.wristband.util.CurrentWristUtil
import com.torravel.health.wristband.util.disconnectWrist

import org.jetbrains.anko.toast

class DeviceDetailPresenter(view: DeviceDetailView) : Presenter<DeviceDetailView>(view) {
    val bleCase = BleCase()
    var currentDevice: TorraVelDeviceModel? = null
    val spHelper = SpHelper.getInstance()

    init {
        currentDevice = bleCase.getCurrentDevice(0)
    }

    /**
     * 编辑设备信息
     */
    fun editDevice(model: TorraVelDeviceModel, name: String) {
        // name is not written into model here; only the model as passed is saved, and name goes
        // only to the view after success.
        bleCase.saveDevice(model).subscribe(object : DefaultSubscriber<JsonObject>() {
            override fun onError(e: Throwable?) {
                super.onError(e)
                view.ctx.toast("修改设备备注失败")
            }

            override fun onNext(t: JsonObject?) {
                //修改成功发送广播
                LocalBroadcastManager.getInstance(view.ctx).sendBroadcast(Intent("intent_device_alis_change").putExtra("key_alias_change_device", model))
                view.editNameSus(name)
            }

        })
    }

    /**
     * 删除设备
     */
    fun deleteBindDevice(position: Int, model: TorraVelDeviceModel) {
        // Cleanup runs in onCompleted, so it happens only when the delete stream finishes without
        // error.
        bleCase.deleteDevice(model).subscribe(object : ProgressSubscriber<JsonObject>(view.ctx) {
            override fun onCompleted() {
                super.onCompleted()
                initAfterDelete(position, model)

            }

        })
    }

    /**
     * 删除设备
     */
    fun deleteBindDeviceFromCode(model: TorraVelDeviceModel) {
        // Only onNext reacts here: no reselection, no preference change and no broadcast follow.
        bleCase.deleteDevice(model).subscribe(object : ProgressSubscriber<JsonObject>(view.ctx) {
            override fun onNext(t: JsonObject) {
                view.ctx.toast("删除成功")
                view.deleteSuccess()
            }

        })
    }

    /**
     * 删除之后的逻辑
     */
    internal fun initAfterDelete(position: Int, model: TorraVelDeviceModel) {
        val bindDeviceList = bleCase.allDevice
        val broadcastIntent: Intent

        var positionNew = position
        val info = model.deviceInfo
        // The first branch takes devices without deviceInfo or whose deviceType is not 1; the else
        // branch is the wristband path.
        if (info == null || model.deviceType != 1) {
            broadcastIntent = Intent("intent_delete_device")
            LocalBroadcastManager.getInstance(view.ctx).sendBroadcast(broadcastIntent)

            var needChangeDevice = false
            //判断要删除的是否是当前设备，如果是，换个设备，并且通知告知
            if (currentDevice != null && model.mac == currentDevice!!.mac) {
                needChangeDevice = true
            }
            if (needChangeDevice) {
                currentDevice = null
                //删除的是0以上的位置
                if (positionNew > 0) {
                    if (CurrentWristUtil.getCurrentWristMac().isNotEmpty() && positionNew == 1 && bindDeviceList.size > 2) {
                        positionNew = 1
                    } else {
                        positionNew--
                    }
                }

                //不越界才取
                if (positionNew < bindDeviceList.size) {
                    currentDevice = bindDeviceList[positionNew]
                }
                val mac = if (currentDevice == null) "" else currentDevice!!.mac
                val spPersistent = spHelper.persistentEditor
                spPersistent.putString("current_device", mac)
                spPersistent.apply()


                //发送广播，告诉主页更换设备
                LocalBroadcastManager.getInstance(view.ctx).sendBroadcast(
                        Intent("intent_current_device_change").putExtra("key_current_device", currentDevice))
            }
        } else {
            //删除手环
            broadcastIntent = Intent()
            var isSelfWristBand = false
            if (model.scaleName.startsWith("QN-Band")) {
                isSelfWristBand = true
            }
            // Disconnects by mac, then removes both wrist keys with commit, which writes
            // synchronously before the broadcast is sent.
            view.ctx.disconnectWrist(model.mac)
            val configEditor = spHelper.configEditor
            configEditor.remove("key_current_device_mac")
            configEditor.remove("current_wrist_band")
            configEditor.commit()

            LocalBroadcastManager.getInstance(view.ctx).sendBroadcast(Intent("intent_delete_device"))
        }
        view.ctx.toast("删除成功")
        view.deleteSuccess()
    }

    /**
     * 选中当前设备
     */
    fun onChooseCurrentDevice(model: TorraVelDeviceModel) {

        // Compares with equals, so choosing the already selected model does nothing, not even the
        // view callback.
        if (currentDevice == model) {
            return
        }

        // Only type 0 changes the saved selection and broadcasts; type 1 goes straight to
        // chooseDeviceBack.
        if (model.deviceType == 1) {

        } else if (model.deviceType == 0) {
            val editor = spHelper.persistentEditor
            editor.putString("current_device", model.mac)
            editor.apply()
            currentDevice = model

            LocalBroadcastManager.getInstance(view.ctx).sendBroadcast(
                    Intent("intent_current_device_change").putExtra("key_current_device", currentDevice))

        }
        view.chooseDeviceBack()
    }


}
