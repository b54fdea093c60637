/*
 * Contract that fetches a measurement's extra data from the server by its server id and converts
 * JSON objects into sport-or-diet records and measure plans.
 */
package com.torravel.health.domain.measure.repository;

import com.google.gson.JsonObject;
import com.torravel.health.domain.measure.MeasurePlan;
import com.torravel.health.domain.measure.MeasureSportOrDietRecord;

import rx.Observable;

public interface MeasureOtherDataRepository {
    public Observable<JsonObject> getMeasureOtherData(final long serverId);

    public MeasureSportOrDietRecord getMeasureSport(JsonObject jsonObject);

    public MeasurePlan getMeasurePlan(JsonObject jsonObject);
}
