/*
 * Implements the background color calls as cold RxJava Observables. Nothing is requested until
 * subscription, and each subscription issues one GET through the shared ApiConnection, emits the
 * resulting JsonObject once and completes.
 */
package com.torravel.health.domain.system.net.impl;

import com.google.gson.JsonObject;
import com.torravel.health.domain.base.http.AjaxParams;
import com.torravel.health.domain.base.http.ApiConnection;
import com.torravel.health.domain.system.net.IndividualColorApi;

import rx.Observable;
import rx.Subscriber;

/**
 * 个性颜色接口的接口实现
 */
public class IndividualColorApiImpl implements IndividualColorApi {

    /**
     * Shared HTTP client supplied by the constructor; every request in this class goes through it.
     */
    ApiConnection apiConnection;

    public IndividualColorApiImpl(ApiConnection apiConnection) {
        this.apiConnection = apiConnection;
    }

    @Override
    public Observable<JsonObject> getColorFromList(final String updateTime) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> observer) {
                AjaxParams params = new AjaxParams();
                params.put("max_at", updateTime);
                // The request runs inside call, so it executes on the subscribing thread, or on
                // the one chosen with subscribeOn, and it repeats for every new subscriber.
                JsonObject jsonObject = apiConnection.get(URL_GET_COLOR_FROM_SERVER, params);
                observer.onNext(jsonObject);
                observer.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> getMyColorFromList(final String task_bean_id) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> observer) {
                AjaxParams params = new AjaxParams();
                params.put("task_bean_id", task_bean_id);
                // Same shape as getColorFromList, differing only in the URL and the task_bean_id
                // parameter; an exception thrown here reaches the subscriber's onError through
                // RxJava's subscribe wrapper.
                JsonObject jsonObject = apiConnection.get(URL_GET_MY_COLOR_FROM_SERVER, params);
                observer.onNext(jsonObject);
                observer.onCompleted();
            }
        });
    }
}
