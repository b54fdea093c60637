/*
 * Issues the two background requests against the addresses inherited from PersonalBackgroundUrls.
 * Each method returns a cold Observable. On subscribe it builds the query parameters, runs a GET
 * through the HTTP client on the subscribing thread, emits the single JSON reply and completes.
 * Callers therefore choose the thread through their scheduler.
 */
package com.torravel.health.domain.system.remote.impl;

import com.google.gson.JsonObject;
import com.torravel.health.domain.config.HttpClientManager;
import com.torravel.health.domain.config.RequestParams;
import com.torravel.health.domain.system.remote.PersonalBackgroundUrls;

import rx.Observable;
import rx.Subscriber;

public class PersonalBackgroundApiImpl implements PersonalBackgroundUrls {
    HttpClientManager httpClient;

    public PersonalBackgroundApiImpl(HttpClientManager httpClient) {
        this.httpClient = httpClient;
    }

    public Observable<JsonObject> fetchPersonalBackground(final String maxAt) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                RequestParams params = new RequestParams();
                // max_at is sent as given; PersonalBackgroundRepository.fetchPersonalBackground
                // passes its argument straight through.
                params.put("max_at", maxAt);

                subscriber.onNext(httpClient.get(PERSONAL_BACKGROUND_URL, params));
                subscriber.onCompleted();
            }
        });
    }

    public Observable<JsonObject> fetchUserPersonalBackground(final String taskBeanId) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                RequestParams params = new RequestParams();
                // The caller's taskBeanId is the only query parameter of this request.
                params.put("task_bean_id", taskBeanId);

                subscriber.onNext(httpClient.get(USER_PERSONAL_BACKGROUND_URL, params));
                subscriber.onCompleted();
            }
        });
    }
}
