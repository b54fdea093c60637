/*
 * Implements UserPlanQueryApi by wrapping GET requests through the injected HttpClientManager in
 * cold Observables. Each subscription builds the user_id parameter, blocks on the request on the
 * subscribing thread, emits the single JSON reply and completes.
 */
package com.torravel.health.domain.plan.api.impl;

import com.google.gson.JsonObject;
import com.torravel.health.domain.config.HttpClientManager;
import com.torravel.health.domain.config.RequestParams;
import com.torravel.health.domain.plan.api.UserPlanQueryApi;

import rx.Observable;
import rx.Subscriber;

public class UserPlanQueryApiImpl implements UserPlanQueryApi{

    HttpClientManager client;

    public UserPlanQueryApiImpl(HttpClientManager client) {
        this.client = client;
    }

    @Override
    public Observable<JsonObject> listUserPlans(final long userId) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                RequestParams params = new RequestParams();
                params.put("user_id", userId);

                // No scheduler is applied here; the blocking call runs on whichever thread
                // subscribes unless the caller adds subscribeOn.
                JsonObject jsonObject = client.get(userPlanListUrl, params);
                subscriber.onNext(jsonObject);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> listPlanSteps(final long userId) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                RequestParams params = new RequestParams();
                params.put("user_id", userId);

                // Same request shape as listUserPlans, with only the URL changed; the reply is
                // passed on unparsed.
                JsonObject jsonObject = client.get(detailsStepUrl, params);
                subscriber.onNext(jsonObject);
                subscriber.onCompleted();
            }
        });
    }
}
