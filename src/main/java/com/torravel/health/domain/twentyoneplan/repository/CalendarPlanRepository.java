/*
 * Declares the calendar-page data source: three calls returning raw JSON Observables for
 * cancelling a plan, finishing it and loading a clicked day, plus a synchronous conversion of that
 * JSON into CalendarPlanItemClickData.
 */
package com.torravel.health.domain.twentyoneplan.repository;

import com.google.gson.JsonObject;
import com.torravel.health.domain.twentyoneplan.CalendarPlanItemClickData;

import rx.Observable;

public interface CalendarPlanRepository {
    Observable<JsonObject> getCancelPlanData(long userId);

    Observable<JsonObject> getFinishPlanData(long userId);

    Observable<JsonObject> getCalendarItemClickData(long userId,String currentDate);

    CalendarPlanItemClickData transformJsonItemClickData(JsonObject jsonObject);

}
