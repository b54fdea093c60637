/*
 * Implements the plan-history calls over a shared ApiConnection. Each method returns an Observable
 * that, once subscribed, sends one get request, emits the raw JsonObject and completes. Every
 * subscription repeats the request, and errors from the connection are not handled here.
 */
package com.torravel.health.domain.twentyoneplan.net.impl;

import com.google.gson.JsonObject;
import com.torravel.health.domain.base.http.AjaxParams;
import com.torravel.health.domain.base.http.ApiConnection;
import com.torravel.health.domain.twentyoneplan.net.HistoryPlanApi;

import rx.Observable;
import rx.Subscriber;

public class HistoryPlanApiImpl implements HistoryPlanApi {
    /**
     * Given by the constructor and shared by both calls; not null-checked.
     */
    ApiConnection apiConnection;

    public HistoryPlanApiImpl(ApiConnection apiConnection) {
        this.apiConnection = apiConnection;
    }

    @Override
    public Observable<JsonObject> getHistoryPlanData(final long userId) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                AjaxParams params = new AjaxParams();
                params.put("user_id", userId);
                // The only parameter is user_id, so the response covers that user's whole plan
                // list.
                subscriber.onNext(apiConnection.get(HistoryPlanApi.URL_HISTORY_PLAN, params));
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> getDetailStepData(final long id) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                AjaxParams params = new AjaxParams();
                // The id passed to getDetailStepData is sent under the key user_id, the same key
                // the plan-list call uses.
                params.put("user_id", id);
                subscriber.onNext(apiConnection.get(HistoryPlanApi.URL_GET_DETAILS_STEP, params));
                subscriber.onCompleted();
            }
        });
    }
}
