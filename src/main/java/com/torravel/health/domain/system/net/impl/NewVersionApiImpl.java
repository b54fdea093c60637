/*
 * Implements version, wristband-total and service-status requests, each wrapped in an Observable
 * that performs one GET per subscription and emits the response once before completing. Both
 * wristband methods hit the same endpoint with the same session key and differ only in which time
 * bound they send: pre_updated_at for the history call and last_updated_at for the new-data call.
 */
package com.torravel.health.domain.system.net.impl;

import com.google.gson.JsonObject;
import com.torravel.health.domain.base.http.AjaxParams;
import com.torravel.health.domain.base.http.Api;
import com.torravel.health.domain.base.http.ApiConnection;
import com.torravel.health.domain.system.net.NewVersionApi;

import rx.Observable;
import rx.Subscriber;

/**
 * 检查新版本接口实现
 */
public class NewVersionApiImpl implements NewVersionApi {

    /**
     * Connection injected by the constructor and used by every request in this class.
     */
    ApiConnection apiConnection;

    public NewVersionApiImpl(ApiConnection apiConnection) {
        this.apiConnection = apiConnection;
    }

    @Override
    public Observable<JsonObject> checkVersion() {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> observer) {
                AjaxParams params = new AjaxParams();
                // No parameters are added, so the version check is identified by its URL alone.
                JsonObject jsonObject = apiConnection.get(URL_GET_NEW_VERSION, params);
                observer.onNext(jsonObject);
                observer.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> getHistoryWristTotalData(final String endTime) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> observer) {
                AjaxParams params = new AjaxParams();
                // Api.SESSION_KEY is read when the Observable is subscribed, not when it is built,
                // so a session key that changes in between is the one sent.
                params.put("terminal_user_session_key", Api.SESSION_KEY);
                params.put("pre_updated_at", endTime);
                // Uses the three-argument get with false, as do the other two requests after
                // checkVersion; checkVersion itself uses the two-argument form.
                JsonObject jsonObject = apiConnection.get(URL_GET_TOTAL_DATA, params, false);
                observer.onNext(jsonObject);
                observer.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> getNewWristTotalData(final String startTime) {

        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> observer) {
                AjaxParams params = new AjaxParams();
                params.put("terminal_user_session_key", Api.SESSION_KEY);
                // Only the parameter name differs from getHistoryWristTotalData, so the server
                // tells the two directions apart by last_updated_at versus pre_updated_at.
                params.put("last_updated_at", startTime);
                JsonObject jsonObject = apiConnection.get(URL_GET_TOTAL_DATA, params, false);
                observer.onNext(jsonObject);
                observer.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> getServiceStatus() {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> observer) {
                AjaxParams params = new AjaxParams();
                // Sends this app's server host as domain to an absolute URL outside Api.baseUrl;
                // Api.server_host is likewise read at subscription time.
                params.put("domain", Api.server_host);
                JsonObject jsonObject = apiConnection.get(URL_GET_SERVICE_STATUS, params, false);
                observer.onNext(jsonObject);
                observer.onCompleted();
            }
        });
    }

}
