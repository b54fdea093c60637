/*
 * Fetches one measurement by id through HttpClientManager and emits the raw JSON.
 */
package com.torravel.health.domain.measure.api.impl;

import com.google.gson.JsonObject;
import com.torravel.health.domain.config.HttpClientManager;
import com.torravel.health.domain.config.RequestParams;
import com.torravel.health.domain.measure.api.MeasurementApi;

import rx.Observable;
import rx.Subscriber;

public class MeasurementApiImpl implements MeasurementApi {
    private final HttpClientManager httpClient;

    public MeasurementApiImpl(HttpClientManager httpClient) {
        this.httpClient = httpClient;
    }

    @Override
    public Observable<JsonObject> fetchMainData(final long recordId) {
        // Nothing is sent until something subscribes, and each subscriber triggers its own request
        // on whatever thread it subscribes from.
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                RequestParams params = new RequestParams();
                params.put("id", recordId);
                // The GET runs on the subscribing thread with the record id sent as parameter
                // "id"; it emits one value and then completes.
                subscriber.onNext(httpClient.get(URL_SINGLE_MEASUREMENT, params));
                subscriber.onCompleted();
            }
        });
    }
}
