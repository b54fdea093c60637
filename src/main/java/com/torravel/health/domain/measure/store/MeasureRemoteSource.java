/*
 * Implements MeasureDataGateway by passing JSON objects to UserPlanParser and record ids to a
 * MeasurementApiImpl, and holds no state besides these two helpers.
 */
package com.torravel.health.domain.measure.store;

import com.google.gson.JsonObject;
import com.torravel.health.domain.config.HttpClientManager;
import com.torravel.health.domain.measure.MeasureResult;
import com.torravel.health.domain.measure.Size;
import com.torravel.health.domain.measure.api.MeasurementApi;
import com.torravel.health.domain.measure.api.impl.MeasurementApiImpl;
import com.torravel.health.domain.measure.json.UserPlanParser;
import com.torravel.health.domain.measure.repository.MeasureDataGateway;

public class MeasureRemoteSource implements MeasureDataGateway {

    /**
     * Each instance builds its own MeasurementApiImpl on the shared HttpClientManager instance.
     */
    private MeasurementApi api = new MeasurementApiImpl(HttpClientManager.getInstance());
    private UserPlanParser mapper = new UserPlanParser();

    @Override
    public MeasureResult parseDevice(JsonObject bindDevice) {
        // Delegates directly to parsePlan; nothing is checked here.
        return mapper.parsePlan(bindDevice);
    }

    @Override
    public Size parseScale(JsonObject calorieRecord) {
        return mapper.parseCalorieRecord(calorieRecord);
    }

    @Override
    public rx.Observable<JsonObject> deleteRecord(long recordId) {
        // Passes the record id straight to api.fetchMainData and returns its Observable unchanged.
        return api.fetchMainData(recordId);
    }
}
