/*
 * Implements the calendar-plan calls over a shared ApiConnection, wrapping each request in an
 * Observable built with Observable.create. Nothing is sent when a method is called. The request
 * runs only when a subscriber subscribes, on the subscribing thread, and then emits exactly one
 * JsonObject and completes. Cancel, finish and save use apiConnection.put, while the calendar-day
 * query uses get.
 */
package com.torravel.health.domain.twentyoneplan.net.impl;

import com.google.gson.JsonObject;
import com.torravel.health.domain.base.http.AjaxParams;
import com.torravel.health.domain.base.http.ApiConnection;
import com.torravel.health.domain.twentyoneplan.net.CalendarPlanApi;

import rx.Observable;
import rx.Subscriber;

public class CalendarPlanApiImpl implements CalendarPlanApi {
    /**
     * Supplied by the constructor and used by all four calls; it is not checked for null, so a
     * null connection fails only on subscription.
     */
    ApiConnection apiConnection;

    public CalendarPlanApiImpl(ApiConnection apiConnection) {
        this.apiConnection = apiConnection;
    }

    @Override
    public Observable<JsonObject> clickCancelPlanBtn(final long userId) {
        // The request lives inside call, so every subscription sends it again; subscribing twice
        // cancels twice.
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                AjaxParams params = new AjaxParams();
                params.put("user_id", userId);
                // The server response is emitted as is, with no status check here, so success or
                // failure must be read from the JSON by the subscriber.
                subscriber.onNext(apiConnection.put(CalendarPlanApi.URL_CANCLE_PLAN, params));
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> clickFinishPlanBtn(final long userId) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                AjaxParams params = new AjaxParams();
                params.put("user_id", userId);
                // Same shape as cancel, differing only in the URL, so both need just the user id.
                subscriber.onNext(apiConnection.put(CalendarPlanApi.URL_FINISH_PLAN, params));
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> getClickCalendarItemData(final long userId, final String currentDateString) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                AjaxParams params = new AjaxParams();
                params.put("user_id", userId);
                // The same date string goes out under two keys, created_date and current_date.
                params.put("created_date", currentDateString);
                params.put("current_date", currentDateString);
                // This is the only read here, so it uses get rather than put.
                subscriber.onNext(apiConnection.get(CalendarPlanApi.URL_STARTED_PLAN_TODAY_TOMORROW, params));
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> saveMeasureDataToPlan(final long userId, final long dataId, final String createDateString) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                AjaxParams params = new AjaxParams();
                params.put("user_id", userId);
                // The data id is sent as measurement_id, together with the created_date it should
                // be recorded under.
                params.put("measurement_id", dataId);
                params.put("created_date", createDateString);
                subscriber.onNext(apiConnection.put(CalendarPlanApi.URL_SAVE_MEASURE_DATA_TO_PLAN, params));
                subscriber.onCompleted();
            }
        });
    }
}
