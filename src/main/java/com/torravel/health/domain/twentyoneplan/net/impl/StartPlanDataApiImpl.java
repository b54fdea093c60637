/*
 * Implements the start-plan calls over a shared ApiConnection. getStartPlanData sends a get with
 * the user id, and getStarPlanClickStart sends a put carrying the chosen plan, profession and
 * measurement. Each call returns an Observable that sends its request only on subscription, emits
 * one raw JsonObject and completes.
 */
package com.torravel.health.domain.twentyoneplan.net.impl;

import com.google.gson.JsonObject;
import com.torravel.health.domain.base.http.AjaxParams;
import com.torravel.health.domain.base.http.ApiConnection;
import com.torravel.health.domain.twentyoneplan.net.StartPlanApi;

import rx.Observable;
import rx.Subscriber;

/**
 * 该类封获取21天开始计划后的日历数据与接口数据
 */
public class StartPlanDataApiImpl implements StartPlanApi {
    /**
     * Given by the constructor and used by both calls; a null value fails only when a subscriber
     * runs the request.
     */
    ApiConnection apiConnection;

    public StartPlanDataApiImpl(ApiConnection apiConnection) {
        this.apiConnection = apiConnection;
    }

    @Override
    public Observable<JsonObject> getStartPlanData(final long userId) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                AjaxParams params = new AjaxParams();
                params.put("user_id", userId);
                // A read, so it uses get; the same response can hold either the start choices or
                // the running calendar data.
                subscriber.onNext(apiConnection.get(StartPlanApi.URL_START_PLAN_OR_GET_CALENDAR_DATA, params));
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> getStarPlanClickStart(final long userId, final int projectId, final int professionId, final long dataId) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                AjaxParams params = new AjaxParams();
                params.put("user_id", userId);
                // The keys differ from the parameter names: projectId goes out as plan_id and
                // dataId as measurement_id, while professionId stays profession_id.
                params.put("plan_id", projectId);
                params.put("profession_id", professionId);
                params.put("measurement_id", dataId);
                // Creating the plan uses put, and every new subscription sends it again.
                subscriber.onNext(apiConnection.put(StartPlanApi.URL_START_21_PLAN, params));
                subscriber.onCompleted();
            }
        });
    }
}
