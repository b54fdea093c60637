/*
 * Turns affiliate requests into deferred HTTP calls. Each method returns a cold Observable whose
 * subscribe step builds a RequestParams from the arguments, makes one call through the shared
 * HttpClientManager, emits the JsonObject and completes. Both save methods post to
 * affiliateSaveUrl and differ only in whether club_name is sent; the status lookup is a GET.
 */
package com.torravel.health.domain.airhealth.api.impl;

import com.google.gson.JsonObject;
import com.torravel.health.domain.airhealth.api.AffiliateService;
import com.torravel.health.domain.config.HttpClientManager;
import com.torravel.health.domain.config.RequestParams;

import rx.Observable;
import rx.Subscriber;

public class AffiliateServiceImpl implements AffiliateService {

    /**
     * Set once in the constructor and shared by every Observable this instance returns.
     */
    HttpClientManager httpClient;

    public AffiliateServiceImpl(HttpClientManager httpClient) {
        this.httpClient = httpClient;
    }

    @Override
    public Observable<JsonObject> saveClubAffiliate(String club_name, String name, String tel, String content, String request_type) {
        // Nothing is sent when this method returns; the request runs on whatever thread
        // subscribes, and runs again for every subscription, so two subscriptions send two
        // requests.
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                RequestParams requestParams = new RequestParams();
                requestParams.put("club_name", club_name);
                requestParams.put("request_type", request_type);
                requestParams.put("name", name);
                requestParams.put("tel", tel);
                requestParams.put("content", content);

                // There is no try/catch here, so an exception from post2 leaves call() before
                // onNext or onCompleted.
                subscriber.onNext(httpClient.post2(affiliateSaveUrl, requestParams));
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> saveAffiliateRequest(String content, String name, String tel, String request_type) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                RequestParams requestParams = new RequestParams();
                // Same endpoint as saveClubAffiliate but without club_name; note that this
                // method's argument order starts with content, unlike saveClubAffiliate.
                requestParams.put("request_type", request_type);
                requestParams.put("name", name);
                requestParams.put("tel", tel);
                requestParams.put("content", content);

                subscriber.onNext(httpClient.post2(affiliateSaveUrl, requestParams));
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> getAffiliateStatus(String request_type) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                RequestParams requestParams = new RequestParams();
                requestParams.put("request_type", request_type);

                subscriber.onNext(httpClient.get(affiliateStatusUrl, requestParams));
                subscriber.onCompleted();
            }
        });
    }


}
