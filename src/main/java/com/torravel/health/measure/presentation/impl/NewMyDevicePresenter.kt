/*
 * Reconciles the locally stored device table with the bound-device list returned by
 * TorraVelDeviceStore and then redraws the device screen. initData takes the fetched list, drops
 * all but the last device of type 1 from both the list and the server, and replaces the whole
 * table with the result. It then uses the results to update the shared preference keys for the
 * current scale and wrist band. rend reads the devices back through BleCase and pushes them and
 * the current device to MyDeviceView, on success and on error alike. getDevInfoModel is a separate
 * lookup that maps repository device info into a DeviceInfoModel.
 */
package com.torravel.health.measure.presentation.impl

import com.torravel.health.airhealth.bizcase.CircleCase
import com.torravel.health.base.Presenter
import com.torravel.health.base.TitleBarSubscriber
import com.torravel.health.domain.base.dao.DbHelper
import com.torravel.health.domain.base.http.ApiConnection
import com.torravel.health.domain.measure.TorraVelDevice
import com.torravel.health.domain.measure.dao.TorraVelDeviceDao
import com.torravel.health.domain.measure.net.impl.TorraVelDeviceApiImpl
import com.torravel.health.domain.measure.repository.impl.DeviceInfoRepositoryImpl
import com.torravel.health.domain.other.log.LogUtils
import com.torravel.health.measure.bizcase.BleCase
import com.torravel.health.measure.bizcase.DeviceInfoCase
import com.torravel.health.measure.mapper.DeviceInfoModelMapper
import com.torravel.health.measure.model.DeviceInfoModel
import com.torravel.health.measure.model.TorraVelDeviceModel
import com.torravel.health.measure.store.TorraVelDeviceStore
import rx.schedulers.Schedulers

class NewMyDevicePresenter(view: MyDeviceView):Presenter<MyDeviceView>(view){
    private val bleCase=BleCase()
    /**
     * Holds the device picked by the last rend call; it is null until rend runs or when BleCase
     * reports no current device.
     */
    private var currentDevice: TorraVelDeviceModel?=null

    override fun initData() {
        TorraVelDeviceStore.getBindDevices()
                .subscribe(object : TitleBarSubscriber<List<TorraVelDevice>>(view) {
                    override fun onNext(devices: List<TorraVelDevice>) {
                        // The emitted list is copied so that entries can be removed below without
                        // changing the list the store handed over.
                        val newDevices = mutableListOf<TorraVelDevice>().apply {
                            addAll(devices)
                        }
                        //品牌手环
                        val devicesForBrand = mutableListOf<TorraVelDevice>()
                        // An empty list clears the stored devices and renders.
                        if (newDevices.isEmpty()) {
                            DbHelper.daoSession.torraVelDeviceDao.deleteAll()
                            rend()
                            return
                        }
                        val torraVelDeviceDao = DbHelper.daoSession.torraVelDeviceDao
                        // Every fetched device is marked with uploadStatus 2 before it is written
                        // to the table.
                        newDevices.forEach { device -> device.uploadStatus = 2 }
                        //若设备中有多个品牌手环,除了最后一个外,全部删除
                        for (i in newDevices.indices) {
                            val device = newDevices[i]
                            //收集品牌手环
                            if (device.deviceType != null && device.deviceType == 1) {
                                devicesForBrand.add(device)
                            }
                        }
                        if (devicesForBrand.size > 1) {
                            val api = TorraVelDeviceApiImpl(ApiConnection.getInstance())
                            // The range stops one short of the end, so the last collected band
                            // survives; with three bands, indices 0 and 1 are removed and index 2
                            // is kept.
                            for (i in 0..devicesForBrand.size - 2) {
                                val device = devicesForBrand[i]
                                //从设备列表和服务器中删除
                                newDevices.remove(device)
                                // Each delete request runs on the io scheduler without being
                                // awaited, and a failure is only logged, so the device leaves the
                                // local list even if the server call fails.
                                api.deleteDevice(device.mac).subscribeOn(Schedulers.io()).subscribe({}, { e ->
                                    LogUtils.saveBleLog("NewMyDevicePresenter", "deleteDevice error:$e")
                                })
                            }
                            LogUtils.saveBleLog("NewMyDevicePresenter", "devicesForBrand:$devicesForBrand")
                        }
                        // The table is cleared and then refilled in one transaction, so afterwards
                        // it holds exactly the filtered server list.
                        torraVelDeviceDao.deleteAll()
                        //不存储未绑定mac的设备mac
                        val devicesToInsert = newDevices.filter {
                            // Devices with mac "UNDEFINED" stay in newDevices but are not chosen
                            // as the current scale below.
                            !(it.mac == "UNDEFINED")
                        }
                        torraVelDeviceDao.insertInTx(devicesToInsert)
                        //dao中不存在当前设备，则赋值最后一个秤为当前设备
                        val currentDeviceModel = torraVelDeviceDao.queryBuilder().where(TorraVelDeviceDao.Properties.Mac.eq(CircleCase.spHelper.getString("current_device", "", true))).limit(1).unique()
                        if (currentDeviceModel == null) {
                            val spHelper = CircleCase.spHelper
                            val editor = spHelper.persistentEditor
                            var i = 0
                            val size = newDevices.size
                            // Each matching scale with a real mac overwrites the key, so the last
                            // one in list order wins; if none match, current_device keeps its old
                            // value.
                            while (i < size) {
                                if (newDevices[i].deviceType != null && newDevices[i].deviceType == 0 && newDevices[i].mac != "UNDEFINED") {
                                    editor.putString("current_device", newDevices[i].mac)
                                    editor.apply()
                                }
                                i++
                            }
                        }
                        //选择性的存储当前手环
                        for (i in newDevices.indices) {
                            if (newDevices[i].deviceType != null && newDevices[i].deviceType == 1) {
                                val spHelper = CircleCase.spHelper
                                val editor = spHelper.configEditor
                                // A band whose scaleType is -1 is stored under current_wrist_band,
                                // and any other band, including one with a null scaleType, is
                                // stored under key_current_device_mac; both cases write the band
                                // name.
                                if (newDevices[i].scaleType == null || newDevices[i].scaleType != -1) {
                                    editor.putString("key_wrist_band_name", newDevices[i].scaleName)
                                    editor.putString("key_current_device_mac", newDevices[i].getMac())
                                } else {
                                    editor.putString("key_wrist_band_name", newDevices[i].scaleName)
                                    editor.putString("current_wrist_band", newDevices[i].getMac())
                                }
                                editor.commit()
                            }
                        }

                        rend()
                    }

                    override fun onError(e: Throwable) {
                        // The screen is still redrawn from whatever the local store holds, so the
                        // view is not left without data after a failed fetch.
                        super.onError(e)
                        rend()
                    }
                })
    }

    /**
     * Returns the mapped info for the given scale name and internal model, or DeviceInfoCase's
     * unknown-device info when the mapper yields null, so callers never get null from the shown
     * paths.
     */
    fun getDevInfoModel(internalModel:String,scaleName:String):DeviceInfoModel?{
        val modelMapper=DeviceInfoModelMapper()
        val devInfo=DeviceInfoRepositoryImpl().getDeviceInfoWithScaleName(scaleName,internalModel)
        val model=modelMapper.transform(devInfo)
        if(model!=null){
           return model

        }else{
            return  DeviceInfoCase().unknownDeviceInfo
        }
    }

    fun rend(){
        val devices = bleCase.allDevice
        // The current device is stored in the field before the view calls, so later reads of
        // currentDevice match what was rendered.
        currentDevice = bleCase.getCurrentDevice(0)
        LogUtils.log(javaClass.simpleName,"currentDevice:${currentDevice?.mac}")
        view.setCurrentDevice(currentDevice)
        view.rendModels(devices,currentDevice)
    }
}
