/*
 * Callback contract for code that receives a device list as a JSON array.
 */
package com.torravel.health.domain.measure.repository;

import com.google.gson.JsonArray;

public interface DeviceListHandler {
    void handleDeviceList(JsonArray array);
}
