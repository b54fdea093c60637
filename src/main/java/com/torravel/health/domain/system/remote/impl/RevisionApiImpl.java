/*
 * Checks the app revision with one GET to CHECK_REVISION_URL, wrapped in an Observable that emits
 * the JSON reply once and then completes.
 */
package com.torravel.health.domain.system.remote.impl;

import com.google.gson.JsonObject;
import com.torravel.health.domain.config.HttpClientManager;
import com.torravel.health.domain.config.RequestParams;
import com.torravel.health.domain.system.remote.RevisionApi;

import rx.Observable;
import rx.Subscriber;

public class RevisionApiImpl implements RevisionApi {
    HttpClientManager httpClient;

    public RevisionApiImpl(HttpClientManager httpClient) {
        this.httpClient = httpClient;
    }

    @Override
    public Observable<JsonObject> checkRevision() {
        // Nothing is sent until subscription. Each subscription sends a fresh request on the
        // subscribing thread.
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                // The parameter set is left empty, so the request carries only the URL.
                RequestParams params = new RequestParams();
                subscriber.onNext(httpClient.get(CHECK_REVISION_URL, params));
                subscriber.onCompleted();
            }
        });
    }

}
