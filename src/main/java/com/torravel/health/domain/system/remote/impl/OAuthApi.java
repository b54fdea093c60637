/*
 * Wraps three calls to an external fitness service as RxJava Observables: exchanging an
 * authorization code for an access token, uploading a weight with that token, and revoking the
 * token. Each call runs only when subscribed. It then completes one request through the given HTTP
 * client on the subscribing thread, emits the JSON reply once, and completes.
 */
package com.torravel.health.domain.system.remote.impl;

import com.google.gson.JsonObject;
import com.torravel.health.domain.config.HttpClientManager;
import com.torravel.health.domain.config.RequestParams;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

public class OAuthApi {
    HttpClientManager httpClient;

    public OAuthApi(HttpClientManager httpClient) {
        this.httpClient = httpClient;
    }

    public Observable<JsonObject> requestAccessToken(final String clientId, final String secret, final String code, final String grantType) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                // The parameters travel in the query string built below, so this parameter set
                // stays empty.
                RequestParams params = new RequestParams();
                String url = "https://open.gotokeep.com/v1/oauth2/token?client_id=" + clientId
                        + "&secret=" + secret
                        + "&code=" + code
                        + "&grant_type=" + grantType;
                // The request is repeated on every subscription, so subscribing twice exchanges
                // the code twice.
                subscriber.onNext(httpClient.postKeepToken(url, params));
                subscriber.onCompleted();
            }
        });
    }

    public Observable<JsonObject> uploadWeight(final float weight, final String token) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                Map<String, String> params = new HashMap<>();
                // String.valueOf gives the float's decimal text; for example, 65.5f becomes
                // "65.5".
                params.put("weight", String.valueOf(weight));
                String url = "https://open.gotokeep.com/v1/body/upload";
                subscriber.onNext(httpClient.keepUpload(url, params, token));
                subscriber.onCompleted();
            }
        });
    }

    public Observable<JsonObject> revokeToken(final String token) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                // Sends no form parameters; the token passed to keepUpload is the only input.
                subscriber.onNext(httpClient.keepUpload("https://open.gotokeep.com/v1/oauth2/revoke", null, token));
                subscriber.onCompleted();
            }
        });
    }
}
