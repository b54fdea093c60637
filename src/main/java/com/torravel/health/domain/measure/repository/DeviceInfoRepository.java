/*
 * Contract for device model metadata: fetching it from the server as JSON, an action that stores
 * such a JSON reply, and local lookup by scale name and internal model.
 */
package com.torravel.health.domain.measure.repository;

import com.google.gson.JsonObject;
import com.torravel.health.domain.measure.DeviceInfo;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public interface DeviceInfoRepository {
    public Observable<JsonObject> getDeviceInfo();

    public Action1<JsonObject> getSaveDeviceInfoAction();

    public DeviceInfo getDeviceInfoWithScaleName(String scaleName, String internalModel);

    List<DeviceInfo> getAllDeviceInfo();

    void save(List<DeviceInfo> deviceInfoList);

    Observable<JsonObject> getSingleDeviceInfoFromServer(String scaleName,String internalModel, String mac);
}
