/*
 * Adapts CalendarPlanApi to the repository interface. The three network methods return the API's
 * Observables unchanged, so they stay lazy and send nothing until subscribed. The conversion
 * method runs synchronously through a CalendarPlanItemClickDataJsonMapper. Both helpers are
 * created as fields with each repository instance.
 */
package com.torravel.health.domain.twentyoneplan.repository.impl;

import com.google.gson.JsonObject;
import com.torravel.health.domain.base.http.ApiConnection;
import com.torravel.health.domain.twentyoneplan.CalendarPlanItemClickData;
import com.torravel.health.domain.twentyoneplan.mapper.CalendarPlanItemClickDataJsonMapper;
import com.torravel.health.domain.twentyoneplan.net.CalendarPlanApi;
import com.torravel.health.domain.twentyoneplan.net.impl.CalendarPlanApiImpl;
import com.torravel.health.domain.twentyoneplan.repository.CalendarPlanRepository;

import rx.Observable;

public class CalendarPlanRepositoryImpl implements CalendarPlanRepository {
    /**
     * Each instance builds its own API wrapper over the connection from
     * ApiConnection.getInstance(), so no other connection can be supplied.
     */
    CalendarPlanApi calendarPlanApi = new CalendarPlanApiImpl(ApiConnection.getInstance());

    CalendarPlanItemClickDataJsonMapper itemClickDataJsonMapper=new CalendarPlanItemClickDataJsonMapper();
    @Override
    public Observable<JsonObject> getCancelPlanData(long userId) {
        return calendarPlanApi.clickCancelPlanBtn(userId);
    }

    @Override
    public Observable<JsonObject> getFinishPlanData(long userId) {
        return calendarPlanApi.clickFinishPlanBtn(userId);
    }

    @Override
    public Observable<JsonObject> getCalendarItemClickData(long userId, String currentDate) {
        return calendarPlanApi.getClickCalendarItemData(userId,currentDate);
    }

    @Override
    public CalendarPlanItemClickData transformJsonItemClickData(JsonObject jsonObject) {
        // Pure conversion with no network access, delegated entirely to the mapper.
        return  itemClickDataJsonMapper.tranformJson(jsonObject);
    }
}
