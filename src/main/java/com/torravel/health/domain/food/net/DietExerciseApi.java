/*
 * Declares the two diet-and-exercise requests, each returning an Observable of the server's JSON:
 * one day's data with optional calorie settings, and a month's calendar data.
 */
package com.torravel.health.domain.food.net;

import com.google.gson.JsonObject;
import com.torravel.health.domain.base.http.Api;

import java.util.Date;

import rx.Observable;

public interface DietExerciseApi {
    String URL_DIET_EXERCISE=Api.baseUrl+"foods_and_sports/day_start.json";
    String URL_DIET_EXERCISE_CALENDAR=Api.baseUrl+"foods_and_sports/calendar.json";
    public Observable<JsonObject> getDietExerciseData(Date currentDate, Integer direction, Integer basicCal, Integer intakeClassId, Integer consumeCal, Integer consumeClassId);
    public Observable<JsonObject> getDietExerciseCalendarData(Date curMonth);


}
