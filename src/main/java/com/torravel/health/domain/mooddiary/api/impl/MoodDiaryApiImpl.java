/*
 * Implements MoodDiaryApi over HttpClientManager by wrapping each HTTP call in a cold Observable.
 * Nothing is sent when a method is called. The request runs on each subscription, on the
 * subscribing thread, and emits one JSON reply followed by completion. fetchList sends a GET, and
 * the other four use post2.
 */
package com.torravel.health.domain.mooddiary.api.impl;

import com.google.gson.JsonObject;
import com.torravel.health.domain.config.HttpClientManager;
import com.torravel.health.domain.config.RequestParams;
import com.torravel.health.domain.mooddiary.api.MoodDiaryApi;

import rx.Observable;
import rx.Subscriber;

public class MoodDiaryApiImpl implements MoodDiaryApi {
    /**
     * Set once in the constructor and shared by every request this instance makes.
     */
    HttpClientManager client;

    public MoodDiaryApiImpl(HttpClientManager client) {
        this.client = client;
    }

    @Override
    public Observable<JsonObject> fetchList(final long userId) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                // The user id goes into fresh params inside call, so each subscription builds its
                // own request.
                RequestParams params = new RequestParams();
                params.put("user_id", userId);
                // The client's return value goes straight to onNext, and onCompleted then ends the
                // stream after that single item.
                subscriber.onNext(client.get(listUrl, params));
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> create(final RequestParams params) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                // The caller's params object is captured and sent as it is on every subscription,
                // so changing it before subscribing changes the request.
                subscriber.onNext(client.post2(createUrl, params));
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> update(final RequestParams params) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                subscriber.onNext(client.post2(updateUrl, params));
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> delete(final long diaryId) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                // Only diary_id is sent, so deletion needs nothing but the diary id.
                RequestParams params = new RequestParams();
                params.put("diary_id", diaryId);

                subscriber.onNext(client.post2(deleteUrl, params));
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> share(final RequestParams params) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                subscriber.onNext(client.post2(shareUrl, params));
                subscriber.onCompleted();
            }
        });
    }
}
