/*
 * Builds the diet-and-exercise requests lazily. Each method returns an Observable whose
 * subscription fills an AjaxParams, passes it with a fixed URL to the shared ApiConnection.put,
 * emits that one JsonObject and completes. Nothing is sent until subscription, and each new
 * subscription sends the request again.
 */
package com.torravel.health.domain.food.net.impl;

import com.google.gson.JsonObject;
import com.torravel.health.domain.base.http.AjaxParams;
import com.torravel.health.domain.base.http.ApiConnection;
import com.torravel.health.domain.food.net.DietExerciseApi;
import com.torravel.health.domain.other.date.DateUtils;

import java.util.Date;

import rx.Observable;
import rx.Subscriber;

public class DietExerciseApiImpl implements DietExerciseApi {
    /**
     * Connection shared by both requests; supplied by the constructor.
     */
    ApiConnection apiConnection;

    public DietExerciseApiImpl(ApiConnection apiConnection) {
        this.apiConnection = apiConnection;
    }

    @Override
    public Observable<JsonObject> getDietExerciseData(final Date currentDate, final Integer direction, final Integer basicCal,
                                                      final Integer intakeClassId, final Integer consumeCal, final Integer consumeClassId) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                AjaxParams ajaxParams = new AjaxParams();
                // Each argument is optional, and a null leaves its parameter out, so a call with
                // all nulls sends an empty parameter set.
                if(currentDate!=null){
                    ajaxParams.put("current_date", DateUtils.dateToString(currentDate));
                }
                if (direction!=null){
                    ajaxParams.put("direction", direction.intValue());
                }
                // Calorie values go only in pairs: a basicCal of 1500 with a null intakeClassId
                // sends neither basic_calorie nor intake_class_id.
                if (basicCal!=null&&intakeClassId!=null){
                    ajaxParams.put("basic_calorie", basicCal.intValue());
                    ajaxParams.put("intake_class_id", intakeClassId.intValue());
                }
                if (consumeCal!=null&&consumeClassId!=null){
                    ajaxParams.put("consume_calorie", consumeCal.intValue());
                    ajaxParams.put("consume_class_id", consumeClassId.intValue());
                }
                subscriber.onNext(apiConnection.put(URL_DIET_EXERCISE, ajaxParams));
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> getDietExerciseCalendarData(final Date curMonth) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                AjaxParams ajaxParams = new AjaxParams();
                // The yyyy-MM pattern keeps only the year and month, so any day in the same month
                // gives the same request.
                ajaxParams.put("current_month", DateUtils.dateToString(curMonth, "yyyy-MM"));
                subscriber.onNext((apiConnection.put(URL_DIET_EXERCISE_CALENDAR, ajaxParams)));
                subscriber.onCompleted();
            }
        });
    }

}
