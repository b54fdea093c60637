/*
 * Fetches the device list from a remote endpoint and mirrors it into the local device table and
 * shared preferences. loadDevices sends the Retrofit call and unwraps the ApiResult with
 * extractData. refreshDevices subscribes DeviceSaveSubscriber to that stream. The subscriber
 * replaces every stored device with the server list and then picks the current device and
 * wristband entries in preferences.
 */
package com.torravel.health.measure.store

import com.torravel.health.airhealth.service.CircleService
import com.torravel.health.base.ApiClient
import com.torravel.health.base.ApiResult
import com.torravel.health.base.SimpleSubscriber
import com.torravel.health.domain.measure.DeviceInfo
import com.torravel.health.domain.measure.dao.TorraVelDeviceDao
import com.torravel.health.domain.session.DatabaseManager
import retrofit2.http.GET
import rx.Observable

public object DeviceListStore : ApiClient<DeviceListStore.DeviceApi>() {
    /**
     * Builds the Retrofit proxy for DeviceApi from the inherited getRetrofit2.
     */
    override fun serviceFactory(): () -> DeviceApi =  {
        getRetrofit2().create(DeviceApi::class.java)
    }

    interface DeviceApi {
        @GET("commons/q_niu_get_device.json")
        fun getDeviceList(): Observable<ApiResult<List<DeviceInfo>>>
    }

    fun loadDevices(): Observable<List<DeviceInfo>>{
        return this@DeviceListStore.extractData(service.getDeviceList())
    }


    /**
     * The call is fire-and-forget, and onError is empty, so a failed request leaves the stored
     * devices and preferences as they were.
     */
    public fun refreshDevices() {
        DeviceListStore.loadDevices().subscribe(DeviceSaveSubscriber())
    }

    private class DeviceSaveSubscriber : SimpleSubscriber<List<DeviceInfo>>() {
        override fun onNext(devices: List<DeviceInfo>?) {
            // A null or empty list changes nothing; the table is not cleared.
            if (devices != null && !devices!!.isEmpty()) {
                val deviceDao = DatabaseManager.getInstance().torraVelDeviceDao

                for (deviceInfo in devices) {
                    deviceInfo.status = 2
                }

                // The table is cleared before the insert, so afterwards it holds only the devices
                // from this response.
                deviceDao.deleteAll()

                val filterDevices = devices!!.filter {d-> d.mac!="UNDEFINED"}

                deviceDao.insertInTx(filterDevices)

                // The saved current_device MAC is kept while it still matches a stored row;
                // otherwise the loop below replaces it.
                val unique = deviceDao.queryBuilder().where(TorraVelDeviceDao.Properties.Mac.eq(CircleService.preferenceStore.getString("current_device", "", true))).limit(1).unique()
                if (unique == null) {
                    val editor = CircleService.preferenceStore.edit()
                    // Each match overwrites the previous one, so the last type-0 device wins. For
                    // types [0, 1, 0], the third device's MAC is saved.
                    for (i in 0..devices!!.size - 1) {
                        if (devices!![i].getDeviceType() == 0 && devices!![i].mac != "UNDEFINED") {
                            editor.putString("current_device", devices!![i].mac)
                            editor.apply()
                        }
                    }
                }

                // Type-1 devices always store their name; scaleType -1 sets current_wrist_band,
                // and any other value sets key_current_device_mac. The last match wins.
                for (i in 0..devices!!.size - 1) {
                    if (devices!![i].getDeviceType() == 1) {
                        val editor = CircleService.preferenceStore.editWristBand()
                        if (devices!![i].scaleType == -1) {
                            editor.putString("current_wrist_band", devices!![i].mac)
                            editor.putString("key_wrist_band_name", devices!![i].scaleName)
                        } else {
                            editor.putString("key_wrist_band_name", devices!![i].scaleName)
                            editor.putString("key_current_device_mac", devices!![i].mac)
                        }
                        editor.apply()
                    }
                }
            }
        }

        override fun onError(e: Throwable?) {

        }
    }
}
