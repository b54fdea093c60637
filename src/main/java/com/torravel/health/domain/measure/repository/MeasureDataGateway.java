/*
 * Contract for turning device and scale JSON into domain objects, and for removing a record by id
 * with the response returned as an Observable.
 */
package com.torravel.health.domain.measure.repository;

import com.google.gson.JsonObject;
import com.torravel.health.domain.measure.MeasureResult;
import com.torravel.health.domain.measure.Size;

public interface MeasureDataGateway {
    MeasureResult parseDevice(JsonObject device);

    rx.Observable<JsonObject> deleteRecord(long recordId);

    Size parseScale(JsonObject object);
}
