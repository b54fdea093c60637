/*
 * Contract for looking up a device by MAC and name, and for a callback that applies
 * synchronization responses.
 */
package com.torravel.health.domain.measure.repository;

import com.google.gson.JsonObject;
import com.torravel.health.domain.measure.MeasureRecord;

public interface DeviceService {
    rx.functions.Action1<JsonObject> getSyncCallback();

    MeasureRecord findDevice(String mac, String deviceName);
}
