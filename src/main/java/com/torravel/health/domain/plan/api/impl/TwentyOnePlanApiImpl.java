/*
 * Implements TwentyOnePlanApi over an injected HttpClientManager. Each method wraps one blocking
 * HTTP call in a cold Observable: nothing is sent until subscription, the request then runs on the
 * subscribing thread, and every new subscription sends it again. The reply JsonObject is emitted
 * once and the stream completes. Cancel, finish and details creation use PUT, while plan start
 * uses GET.
 */
package com.torravel.health.domain.plan.api.impl;

import com.google.gson.JsonObject;
import com.torravel.health.domain.config.HttpClientManager;
import com.torravel.health.domain.config.RequestParams;
import com.torravel.health.domain.plan.api.TwentyOnePlanApi;

import rx.Observable;
import rx.Subscriber;

public class TwentyOnePlanApiImpl implements TwentyOnePlanApi {

    /**
     * Shared by all four methods; set once in the constructor.
     */
    HttpClientManager client;

    public TwentyOnePlanApiImpl(HttpClientManager client) {
        this.client = client;
    }

    @Override
    public Observable<JsonObject> cancelUserPlan(final long userId) {
        // The body runs once per subscriber, so two subscriptions send two cancel requests.
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                RequestParams params = new RequestParams();
                params.put("user_id", userId);

                // Blocks the subscribing thread until the reply arrives; onNext and onCompleted
                // follow only if this returns normally.
                JsonObject jsonObject = client.put(cancelUrl, params);
                subscriber.onNext(jsonObject);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> finishUserPlan(final long userId) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                RequestParams params = new RequestParams();
                params.put("user_id", userId);

                JsonObject jsonObject = client.put(finishUrl, params);
                subscriber.onNext(jsonObject);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> startPlan(final long userId, final String date) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                RequestParams params = new RequestParams();
                params.put("user_id", userId);
                // The same date string is sent as both created_date and current_date.
                params.put("created_date", date);
                params.put("current_date", date);

                JsonObject jsonObject = client.get(planStartUrl, params);
                subscriber.onNext(jsonObject);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> createDetails(final long userId, final long measurementId, final String date) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                RequestParams params = new RequestParams();
                params.put("user_id", userId);
                params.put("measurement_id", measurementId);
                params.put("created_date", date);

                // Sent with PUT, like cancel and finish; plan start is the only method in this
                // class that uses GET.
                JsonObject jsonObject = client.put(detailsCreateUrl, params);
                subscriber.onNext(jsonObject);
                subscriber.onCompleted();
            }
        });
    }

}
