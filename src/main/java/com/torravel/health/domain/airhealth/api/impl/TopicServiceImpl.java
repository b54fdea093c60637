/*
 * Issues the topic remind-list and hot-tag lookups as GET requests through HttpClientManager. Each
 * request is wrapped in an Observable that sends on subscription, emits one JsonObject and
 * completes.
 */
package com.torravel.health.domain.airhealth.api.impl;

import com.google.gson.JsonObject;
import com.torravel.health.domain.airhealth.api.TopicService;
import com.torravel.health.domain.other.cache.CacheStore;
import com.torravel.health.domain.config.HttpClientManager;
import com.torravel.health.domain.config.RequestParams;

import rx.Observable;
import rx.Subscriber;

public class TopicServiceImpl implements TopicService {
    /**
     * Taken from the client's session store in the constructor.
     */
    CacheStore store;
    HttpClientManager httpClient;

    /**
     * The store is read from the client passed in, so a null client fails here.
     */
    public TopicServiceImpl( HttpClientManager httpClient) {
        this.httpClient = httpClient;
        this.store = httpClient.getSessionStore();
    }

    @Override
    public Observable<JsonObject> getUserRemindList(final long clubId, final long userId) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                RequestParams params = new RequestParams();
                params.put("club_id", clubId);
                params.put("user_id", userId);
                subscriber.onNext(httpClient.get(userRemindListUrl, params));
                subscriber.onCompleted();
            }
        });
    }


    @Override
    public Observable<JsonObject> getClubHotTags(final long clubId, final int page) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                RequestParams params = new RequestParams();
                params.put("club_id", clubId);
                // page is forwarded unchanged; no bounds or starting value is checked here, so the
                // caller decides whether paging starts at 0 or 1.
                params.put("page", page);
                subscriber.onNext(httpClient.get(clubHotTagUrl, params));
                subscriber.onCompleted();
            }
        });
    }
}
