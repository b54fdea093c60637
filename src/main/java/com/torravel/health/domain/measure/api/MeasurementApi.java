/*
 * Contract for fetching one measurement record from the server as raw JSON.
 */
package com.torravel.health.domain.measure.api;

import com.google.gson.JsonObject;

/**
 * 测量记录接口
 */
public interface MeasurementApi {
    /**
     * Reuses the single-measurement url defined in MeasuredDataApi.
     */
    String URL_SINGLE_MEASUREMENT = com.torravel.health.domain.measure.net.MeasuredDataApi.URL_GET_SINGLE_MEASURED_DATA;

    /**
     * One measurement with its details.
     */
    rx.Observable<JsonObject> fetchMainData(long recordId);
}
