/*
 * Declares device save, sync and delete calls against two Api.baseUrl endpoints; synDevices alone
 * returns Observable<Boolean>, a single pass or fail result instead of server JSON.
 */
package com.torravel.health.domain.measure.net;

import com.google.gson.JsonObject;
import com.torravel.health.domain.base.http.AjaxParams;
import com.torravel.health.domain.base.http.Api;

import java.util.List;

import rx.Observable;

public interface TorraVelDeviceApi {
    public final static String URL_SAVE_DEVICE = Api.baseUrl + "commons/q_niu_save_device.json";
    public final static String URL_DELETE_DEVICE = Api.baseUrl + "commons/delete_device.json";

    Observable<JsonObject> saveDevice(AjaxParams ajaxParams);

    Observable<Boolean> synDevices(List<AjaxParams> reqParams, List<String> needDeleteMacs);

    /**
     * The device to delete is identified only by its mac string.
     */
    Observable<JsonObject> deleteDevice(String mac);
}
