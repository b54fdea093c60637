/*
 * Singleton gateway for three form-encoded POST calls. createService builds WiFiDeviceApi from the
 * inherited retrofit, and each public method passes its strings to the matching interface method
 * and returns that Observable after prepareThread. It also opens TorraVelDeviceDao lazily from
 * DbHelper's session.
 */
package com.torravel.health.measure.nativeview.store

import com.google.gson.JsonObject
import com.torravel.health.base.QNApi
import com.torravel.health.base.prepareThread
import com.torravel.health.domain.base.dao.DbHelper
import com.torravel.health.domain.measure.dao.TorraVelDeviceDao

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

import rx.Observable

object WiFiDeviceStore : QNApi<WiFiDeviceStore.WiFiDeviceApi>() {
    /**
     * These are relative paths, resolved against the base URL of the retrofit instance.
     */
    const val KEY_POST_WIFI_DEVICE_INFO = "devices/get_model.json";
    //保存体重相关信息
    const val KEY_POST_WIFI_SAVE_BASE_WEIGHT_INFO = "users/save_base_weight.json";
    //关联正在使用的用户
    const val KEY_ORDER_LINK_WIFI_DEVICE = "devices/link.json"


    override val createService: () -> WiFiDeviceApi = {
        retrofit.create(WiFiDeviceApi::class.java);
    };

    /**
     * Resolved on first access only, so DbHelper.daoSession must be usable by then.
     */
    val torraVelDeviceDao: TorraVelDeviceDao by lazy { DbHelper.daoSession.torraVelDeviceDao }

    fun getDeviceInfo(mac: String): Observable<JsonObject> {
        return service.getDeviceInfo(mac).prepareThread();
    }

    fun saveBaseWeight(weight: String): Observable<JsonObject> {
        return service.saveBaseWeight(weight).prepareThread()
    }

    fun getOrderMeasure(time: String, userId: String, mac: String): Observable<JsonObject> {
        return service.getOrderMeasure(time, userId, mac).prepareThread()
    }

    interface WiFiDeviceApi {
        @FormUrlEncoded
        @POST(KEY_POST_WIFI_DEVICE_INFO)
        fun getDeviceInfo(@Field("mac") mac: String): Observable<JsonObject>

        @FormUrlEncoded
        @POST(KEY_POST_WIFI_SAVE_BASE_WEIGHT_INFO)
        fun saveBaseWeight(@Field("weight") mac: String): Observable<JsonObject>

        @FormUrlEncoded
        @POST(KEY_ORDER_LINK_WIFI_DEVICE)
        fun getOrderMeasure(@Field("start_time") time: String,
                            @Field("m_user_id") userId: String,
                            @Field("mac") mac: String): Observable<JsonObject>
    }
}
