/*
 * Serves FoodStatService by passing requests straight to a DailyFoodSportApi built over the shared
 * HttpClientManager instance. JSON parsing is left to a DailyCalorieParser, and requests return
 * the API's Observable unchanged.
 */
package com.torravel.health.domain.food.service.impl;

import com.google.gson.JsonObject;
import com.torravel.health.domain.config.HttpClientManager;
import com.torravel.health.domain.food.DailyCalorie;
import com.torravel.health.domain.food.api.DailyFoodSportApi;
import com.torravel.health.domain.food.api.impl.DailyFoodSportApiImpl;
import com.torravel.health.domain.food.parser.DailyCalorieParser;
import com.torravel.health.domain.food.parser.FoodParserHolder;
import com.torravel.health.domain.food.service.FoodStatService;

import java.util.Date;
import java.util.List;

import rx.Observable;

public class FoodStatServiceImpl implements FoodStatService {
    DailyFoodSportApi remoteApi;
    FoodParserHolder planParser;
    DailyCalorieParser intakeParser;

    public FoodStatServiceImpl() {
        //init
        remoteApi = new DailyFoodSportApiImpl(HttpClientManager.getInstance());
        planParser = new FoodParserHolder();
        intakeParser = new DailyCalorieParser();
    }

    @Override
    public Observable<JsonObject> loadFoodStatRange(Date month, Integer beforeDays, Integer afterDay, Integer day, Integer month1, Integer year) {
        // All six arguments go to loadDayStart unchanged, both the Date and the separate day,
        // month and year integers.
        return remoteApi.loadDayStart(month,beforeDays,afterDay,day,month1,year);
    }

    @Override
    public Observable<JsonObject> loadFoodStat(Date month) {
        return remoteApi.loadCalendar(month);
    }

    @Override
    public List<DailyCalorie> parseFoods(JsonObject json) {
        // Parsing is delegated to parseMonthDatas; no other state of this service is involved.
        return intakeParser.parseMonthDatas(json);
    }
}
