/*
 * Implements the join-application calls by wrapping a synchronous ApiConnection request in
 * Observable.create, so nothing is sent until subscription and every subscription sends a new
 * request. The two save calls post to the same APPLY_JOIN_SAVE endpoint and differ only in that
 * createJoin adds club_name. applyProgress issues a GET to APPLY_JOIN_STATUS.
 */
package com.torravel.health.domain.airhealth.net.impl;

import com.google.gson.JsonObject;
import com.torravel.health.domain.airhealth.net.ApplyJoinApi;
import com.torravel.health.domain.base.http.AjaxParams;
import com.torravel.health.domain.base.http.ApiConnection;

import rx.Observable;
import rx.Subscriber;

public class ApplyJoinApiImpl implements ApplyJoinApi {

    /**
     * Shared by all three calls and set in the constructor.
     */
    ApiConnection apiConnection;

    public ApplyJoinApiImpl(ApiConnection apiConnection) {
        this.apiConnection = apiConnection;
    }

    @Override
    public Observable<JsonObject> createJoin(final String clbName, final String name, final String tel, final String content, final String join_type) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                AjaxParams p = new AjaxParams();
                p.put("club_name", clbName);
                // The join_type argument travels under the request_type key, as in the other two
                // calls.
                p.put("request_type", join_type);
                p.put("name", name);
                p.put("tel", tel);
                p.put("content", content);
                // The request runs on the subscribing thread, so callers choose the scheduler.
                // onCompleted follows the single onNext.
                subscriber.onNext(apiConnection.post(APPLY_JOIN_SAVE, p));
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> expertsJoin(final String content, final String name, final String tel, final String join_type) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                AjaxParams p = new AjaxParams();
                p.put("request_type", join_type);
                p.put("name", name);
                p.put("tel", tel);
                p.put("content", content);
                subscriber.onNext(apiConnection.post(APPLY_JOIN_SAVE, p));
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> applyProgress(final String join_type) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                AjaxParams p = new AjaxParams();
                p.put("request_type", join_type);
                // Only request_type is sent, and by GET rather than post, unlike the two save
                // calls.
                subscriber.onNext(apiConnection.get(APPLY_JOIN_STATUS, p));
                subscriber.onCompleted();
            }
        });
    }
}
