/*
 * Downloads the user's bound-device list and copies it into the local device table and the
 * preferences. getBindDevicesAndUpdate marks the server list with upload status 2 and replaces
 * every local row with it, leaving out MACs equal to UNDEFINED. If the current_device MAC is no
 * longer in the table, it is pointed at another device. Details are recorded for each entry of
 * device type 1. A null, empty or failed response changes nothing locally.
 */
package com.torravel.health.measure.store

import com.torravel.health.base.ApiResult
import com.torravel.health.base.QNApi
import com.torravel.health.domain.measure.TorraVelDevice
import com.torravel.health.domain.measure.dao.TorraVelDeviceDao
import com.torravel.health.airhealth.bizcase.CircleCase
import com.torravel.health.base.DefaultSubscriber
import com.torravel.health.domain.base.dao.DbHelper
import retrofit2.http.GET
import rx.Observable

/**
 * 用于获取绑定设备列表
 */
object TorraVelDeviceStore : QNApi<TorraVelDeviceStore.TorraVelDeviceApi>() {

    override val createService: () -> TorraVelDeviceApi = { retrofit.create(TorraVelDeviceApi::class.java) }

    fun getBindDevices(): Observable<List<TorraVelDevice>> {
        return service.getBindDevices().prepare()
    }

    fun getBindDevicesAndUpdate() {
        getBindDevices().subscribe(object : DefaultSubscriber<List<TorraVelDevice>>() {
            override fun onNext(torraVelDevices: List<TorraVelDevice>?) {
                if (torraVelDevices != null && torraVelDevices.isNotEmpty()) {
                    val newDeviceDao = DbHelper.daoSession.torraVelDeviceDao
                    // 这里首先设置标记 如果从远程成功获取到标记为2 为成功
                    for (knd in torraVelDevices) {
                        // Status 2 marks rows that came from the server, unlike the status 0 given
                        // to rows bound locally.
                        knd.uploadStatus = 2
                    }
                    // Clearing first makes the table an exact copy of the filtered server list, so
                    // rows with upload status 0 are removed as well.
                    newDeviceDao.deleteAll()
                    val newDevices = torraVelDevices.filter { it.mac != "UNDEFINED" }
                    newDeviceDao.insertInTx(newDevices)

                    //检查当前设备是否被删除
                    val queryBuilder = newDeviceDao.queryBuilder()
                    val currMac = CircleCase.spHelper.getString("current_device", "", true)
                    val nextDevice = queryBuilder.where(TorraVelDeviceDao.Properties.Mac.eq(currMac)).limit(1).unique()
                    // The loop doesn't stop at the first match, so the last type-0 device with a
                    // real MAC in server order wins: for example, types [0,1,0] pick the third.
                    // When none qualifies, the old MAC stays.
                    if (nextDevice == null) {
                        //选取类型为0的设备作为当前设备
                        val spHelper = CircleCase.spHelper
                        val spEdit = spHelper.persistentEditor
                        for (i in torraVelDevices.indices) {
                            val thisDevice = torraVelDevices[i]
                            if (thisDevice.deviceType == 0 && thisDevice.deviceType != null && thisDevice.mac != "UNDEFINED") {
                                spEdit.putString("current_device", thisDevice.mac)
                                spEdit.apply()
                            }
                        }
                    }
                    // For each type-1 entry, a scaleType of -1 stores its MAC under
                    // current_wrist_band, and any other value stores it under
                    // key_current_device_mac. Both cases store the name, and with several entries
                    // the last one's values remain.
                    torraVelDevices.filter { it.deviceType == 1 }.forEach {
                        it.apply {
                            val spHelper = CircleCase.spHelper
                            val spConfigEdit = spHelper.configEditor
                            if (scaleType != null && scaleType == -1) {
                                spConfigEdit.putString("current_wrist_band", this.mac)
                                spConfigEdit.putString("key_wrist_band_name", this.scaleName)
                            } else {
                                spConfigEdit.putString("key_wrist_band_name", this.scaleName)
                                spConfigEdit.putString("key_current_device_mac", this.mac)
                            }
                            spConfigEdit.apply()
                        }
                    }
                }
            }

            // Failures are ignored, keeping the existing table and preferences.
            override fun onError(e: Throwable?) {}
        })
    }

    interface TorraVelDeviceApi {
        /**
         * 我的设备
         */
        @GET(URL_GET_BIND_DEVICE)
        fun getBindDevices(): Observable<ApiResult<List<TorraVelDevice>>>
    }

    /**
     * Relative path, resolved against the base URL of the inherited Retrofit instance.
     */
    const val URL_GET_BIND_DEVICE = "commons/q_niu_get_device.json"
}
