/*
 * Implements UserPlanWriteApi with the injected HttpClientManager. Each method wraps one blocking
 * request in a cold Observable that emits the JSON reply once and completes. Starting a plan is
 * sent as GET with only the user id. Creating one is sent as PUT with the user, plan, profession
 * and measurement ids.
 */
package com.torravel.health.domain.plan.api.impl;

import com.google.gson.JsonObject;
import com.torravel.health.domain.config.HttpClientManager;
import com.torravel.health.domain.config.RequestParams;
import com.torravel.health.domain.plan.api.UserPlanWriteApi;

import rx.Observable;
import rx.Subscriber;

public class UserPlanWriteApiImpl implements UserPlanWriteApi {

    HttpClientManager client;

    public UserPlanWriteApiImpl(HttpClientManager client) {
        this.client = client;
    }

    @Override
    public Observable<JsonObject> startUserPlan(final long userId) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                RequestParams params = new RequestParams();
                params.put("user_id", userId);

                JsonObject jsonObject = client.get(startUserPlanUrl, params);
                subscriber.onNext(jsonObject);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> createUserPlan(final long userId, final int planId, final int professionId, final long measurementId) {

        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                // The four ids go out under snake_case keys matching the server's field names; no
                // value is checked for zero or negative here.
                RequestParams params = new RequestParams();
                params.put("user_id", userId);
                params.put("plan_id", planId);
                params.put("profession_id", professionId);
                params.put("measurement_id", measurementId);

                // Blocks until the reply returns; the subscriber sees onNext and then onCompleted
                // only when this call returns normally.
                JsonObject jsonObject = client.put(createUserPlanUrl, params);
                subscriber.onNext(jsonObject);
                subscriber.onCompleted();
            }
        });
    }
}
