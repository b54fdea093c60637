/*
 * Declares the day-view calls: one loads a single day's food and sport summary, the other loads a
 * month's calendar records, and each returns an Observable of the raw JsonObject reply.
 */
package com.torravel.health.domain.food.api;

import com.google.gson.JsonObject;
import com.torravel.health.domain.config.ApiConfig;

import java.util.Date;

import rx.Observable;

/**
 * Api of foods and sports recored
 * 主页面食物运动相关 Api
 */
public interface DailyFoodSportApi {

    public static final String DAY_START_URL = ApiConfig.BASE_URL + "foods_and_sports/day_start.json";
    //加载日历记录数据
    public static final String CALENDAR_URL = ApiConfig.BASE_URL + "foods_and_sports/calendar.json";

    Observable<JsonObject> loadDayStart(Date date, Integer direction, Integer basicCalorie, Integer intakeClassId, Integer consumeCalorie, Integer consumeClassId);

    Observable<JsonObject> loadCalendar(Date offsetMonth);
}
