/*
 * Fetches the raw JSON for a main measurement record over the network, and converts that kind of
 * JSON into a measure plan or a sport or diet record. Both collaborators are built in the
 * constructor, the API on the shared ApiConnection instance. Callers subscribe to
 * getMeasureOtherData and pass the emitted JSON to the transform methods.
 */
package com.torravel.health.domain.measure.repository.impl;

import com.google.gson.JsonObject;
import com.torravel.health.domain.base.http.ApiConnection;
import com.torravel.health.domain.measure.MeasurePlan;
import com.torravel.health.domain.measure.MeasureSportOrDietRecord;
import com.torravel.health.domain.measure.mapper.MeasureOtherDataJsonMapper;
import com.torravel.health.domain.measure.net.MeasuredDataApi;
import com.torravel.health.domain.measure.net.impl.MeasuredDataApiImpl;
import com.torravel.health.domain.measure.repository.MeasureOtherDataRepository;

import rx.Observable;

public class MeasureOtherDataRepositoryImpl implements MeasureOtherDataRepository {
    private MeasuredDataApi measuredDataApi;
    private MeasureOtherDataJsonMapper measureOtherDataJsonMapper;
    public MeasureOtherDataRepositoryImpl(){
        this.measuredDataApi=new MeasuredDataApiImpl(ApiConnection.getInstance());
        this.measureOtherDataJsonMapper=new MeasureOtherDataJsonMapper();
    }
    @Override
    public MeasurePlan getMeasurePlan(JsonObject jsonObject) {
        return measureOtherDataJsonMapper.transformPlan(jsonObject);
    }

    @Override
    public MeasureSportOrDietRecord getMeasureSport(JsonObject jsonObject) {
        return measureOtherDataJsonMapper.transformSportDietRecord(jsonObject);
    }

    @Override
    public Observable<JsonObject> getMeasureOtherData(long mainId) {
        // The API's Observable is passed back as it is; this class neither subscribes to it nor
        // keeps the result.
        return measuredDataApi.getMainMeasureOtherData(mainId);
    }
}
