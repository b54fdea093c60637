/*
 * Sends the diary requests. getDiaryList does a GET with the user id. The other calls POST through
 * the shared post helper, and deleteDiary first builds its own params. Caller-supplied AjaxParams
 * are used as they stand at the moment the request finally runs.
 */
package com.torravel.health.domain.mooddiary.net.impl;

import com.google.gson.JsonObject;
import com.torravel.health.domain.base.http.AjaxParams;
import com.torravel.health.domain.base.http.ApiConnection;
import com.torravel.health.domain.mooddiary.net.DiaryApi;

import rx.Observable;
import rx.Subscriber;

/**
 * Each method wraps a blocking ApiConnection call in Observable.create, so the request is sent on
 * the subscribing thread, once per subscription.
 */
public class DiaryApiImpl implements DiaryApi {
    private final ApiConnection apiConnection;

    public DiaryApiImpl(ApiConnection apiConnection) {
        this.apiConnection = apiConnection;
    }

    @Override
    public Observable<JsonObject> getDiaryList(final long userId) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                // Params are built inside call, so each subscription gets a fresh set; the POST
                // methods build theirs beforehand and reuse that one object on every subscription.
                AjaxParams params = new AjaxParams();
                params.put("user_id", userId);
                subscriber.onNext(apiConnection.get(URL_DIARY_LIST, params));
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> addDiary(final AjaxParams params) {
        return post(URL_DIARY_CREATE, params);
    }

    @Override
    public Observable<JsonObject> editDiary(final AjaxParams params) {
        return post(URL_DIARY_UPDATE, params);
    }

    @Override
    public Observable<JsonObject> deleteDiary(final long serverId) {
        AjaxParams params = new AjaxParams();
        params.put("diary_id", serverId);
        return post(URL_DIARY_DELETE, params);
    }

    @Override
    public Observable<JsonObject> shareDiary(final AjaxParams params) {
        return post(URL_DIARY_SHARE, params);
    }

    /**
     * Like the GET path, emits one response and then completes; nothing is sent until something
     * subscribes.
     */
    private Observable<JsonObject> post(final String url, final AjaxParams params) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                subscriber.onNext(apiConnection.post(url, params));
                subscriber.onCompleted();
            }
        });
    }
}
