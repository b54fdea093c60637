/*
 * Contract for the user's registered scales: saving one or many to the server, bulk storing a JSON
 * array locally, listing all or unsynced devices, deleting by detail number and picking the
 * current device by scale id.
 */
package com.torravel.health.domain.measure.repository;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torravel.health.domain.base.http.AjaxParams;
import com.torravel.health.domain.measure.TorraVelDevice;

import java.util.List;

import rx.Observable;

public interface TorraVelDeviceRepository {
    public Observable<JsonObject> saveDevice(TorraVelDevice device,AjaxParams ajaxParams);

    public void putAll(JsonArray jsonArray);

    List<TorraVelDevice> getAllUnSynDevice();

    List<TorraVelDevice> getAllDevice();

    public Observable delete(String detailNumber);


    public Observable<Boolean> saveDevices(List<AjaxParams> paramsList);

    TorraVelDevice getCurrentDevice(int scaleId);
}
