/*
 * Sends the measurement requests of MeasuredDataApi. Each public method packs its arguments into
 * AjaxParams and passes them, with a URL constant from that interface, to get or post. Those two
 * helpers wrap the blocking ApiConnection call in Observable.create. Nothing is sent until
 * subscription, the request runs on the subscribing thread, and every new subscription sends it
 * again. When a caller passes in its own AjaxParams, that object is shared with the deferred call
 * until the call runs.
 */
package com.torravel.health.domain.measure.net.impl;

import com.google.gson.JsonObject;
import com.torravel.health.domain.base.http.AjaxParams;
import com.torravel.health.domain.base.http.ApiConnection;
import com.torravel.health.domain.measure.net.MeasuredDataApi;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import rx.Observable;
import rx.Subscriber;

/**
 * Each call sends one blocking request when subscribed and emits the server's JSON once.
 */
public class MeasuredDataApiImpl implements MeasuredDataApi {

    /**
     * The single connection that both get and post go through.
     */
    private final ApiConnection apiConnection;

    public MeasuredDataApiImpl(ApiConnection apiConnection) {
        this.apiConnection = apiConnection;
    }

    /**
     * Emits the GET response once and then completes; because the call runs only on subscription,
     * the caller's schedulers decide which thread blocks on the network.
     */
    private Observable<JsonObject> get(final String url, final AjaxParams params) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                subscriber.onNext(apiConnection.get(url, params));
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Same shape as get, but through apiConnection.post; the params object is read when the
     * subscription runs, not when this method returns.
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

    @Override
    public Observable<JsonObject> getMeasuredDataFromWeb(long userId) {
        AjaxParams params = new AjaxParams();
        params.put("user_id", userId);
        return get(URL_GET_SINGLE_MEASURED_DATA, params);
    }

    @Override
    public Observable<JsonObject> uploadHandleInputMeasureData(AjaxParams ajaxParams) {
        return post(URL_HANDLEINPUT, ajaxParams);
    }

    @Override
    public Observable<JsonObject> uploadMeasuredData(AjaxParams ajaxParams) {
        return post(URL_UPLOAD_DATA, ajaxParams);
    }

    /**
     * Records measured before toDate; without a date the newest ones.
     */
    @Override
    public Observable<JsonObject> getHistoryData(long userId, Date toDate) {
        AjaxParams params = new AjaxParams();
        params.put("user_id", userId);
        if (toDate != null) {
            // Formatted with a fixed US locale so digits stay ASCII whatever the device language,
            // and with a new formatter per call so no SimpleDateFormat is shared across threads;
            // with a null toDate the parameter is left out rather than sent empty.
            params.put("to_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(toDate));
        }
        return get(URL_HISTORIES, params);
    }

    @Override
    public Observable<JsonObject> getMainMeasureData(int page, long userId) {
        AjaxParams params = new AjaxParams();
        params.put("user_id", userId);
        params.put("page", page);
        return get(URL_MEASUREDATA, params);
    }

    @Override
    public Observable<JsonObject> getMainMeasureOtherData(long userId) {
        AjaxParams params = new AjaxParams();
        params.put("user_id", userId);
        return get(URL_MEASUREOTHERDATA, params);
    }

    @Override
    public Observable<JsonObject> deleteData(long id, long userId) {
        AjaxParams params = new AjaxParams();
        params.put("id", id);
        params.put("user_id", userId);
        return post(URL_DELETE_MEASURED_DATA, params);
    }

    /**
     * The ids go as one comma separated list.
     */
    @Override
    public Observable<JsonObject> deleteDataList(long[] ids) {
        // Example: {3, 7, 9} becomes "3,7,9", because a comma is added only before the second and
        // later ids; an empty array sends an empty string.
        StringBuilder sb = new StringBuilder();
        for (long id : ids) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(id);
        }
        AjaxParams params = new AjaxParams();
        params.put("ids", sb.toString());
        return post(URL_DELETE_MEASURED_DATA_LIST, params);
    }
}
