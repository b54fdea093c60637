/*
 * Implements the day-view calls by wrapping each request in Observable.create. Nothing is sent
 * until a subscriber arrives, and every new subscription sends the request again. Each call builds
 * a RequestParams from the non-null arguments and passes it with its URL to the shared
 * HttpClientManager. It then emits the single JsonObject reply and completes.
 */
package com.torravel.health.domain.food.api.impl;

import com.google.gson.JsonObject;
import com.torravel.health.domain.config.HttpClientManager;
import com.torravel.health.domain.config.RequestParams;
import com.torravel.health.domain.other.date.DateUtils;
import com.torravel.health.domain.food.api.DailyFoodSportApi;

import java.util.Date;

import rx.Observable;
import rx.Subscriber;

public class DailyFoodSportApiImpl implements DailyFoodSportApi {

    /**
     * The shared client for both calls; it is set once in the constructor.
     */
    HttpClientManager client;

    public DailyFoodSportApiImpl(HttpClientManager httpClient) {
        this.client = httpClient;
    }

    @Override
    public Observable<JsonObject> loadDayStart(final Date date, final Integer direction, final Integer basicCalorie, final Integer intakeClassId, final Integer consumeCalorie, final Integer consumeClassId) {

        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                RequestParams params = new RequestParams();
                if (date != null) {
                    params.put("current_date", DateUtils.toDateString(date));
                }

                if (direction != null) {
                    params.put("direction", direction);
                }

                // The calorie value and class id are sent only as a pair. If either is null,
                // neither is sent, and the consume pair below follows the same rule.
                if (basicCalorie != null && intakeClassId != null) {
                    params.put("basic_calorie", basicCalorie);
                    params.put("intake_class_id", intakeClassId);
                }

                if (consumeCalorie != null && consumeClassId != null) {
                    params.put("consume_calorie", consumeCalorie);
                    params.put("consume_class_id", consumeClassId);
                }

                // Emits exactly one value and then completes, so a subscriber sees one reply per
                // subscription.
                subscriber.onNext(client.put(DAY_START_URL, params));
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> loadCalendar(final Date offsetMonth) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                RequestParams params = new RequestParams();

                // Only the year and month are kept, as four digits, a hyphen and two digits, so
                // any day within a month produces the same request.
                String month = DateUtils.format(offsetMonth, "yyyy-MM");
                params.put("current_month", month);

                subscriber.onNext(client.put(CALENDAR_URL, params));

                subscriber.onCompleted();
            }
        });
    }
}
