/*
 * Implements the diet and exercise data source by delegation only. The two fetch methods pass
 * their arguments unchanged to a DietExerciseApi, and the two transform methods hand the JSON to
 * separate mappers. A caller fetches a response and then passes it to the matching transform
 * method.
 */
package com.torravel.health.domain.food.repository.impl;

import com.google.gson.JsonObject;
import com.torravel.health.domain.base.http.ApiConnection;
import com.torravel.health.domain.food.DietExerciseCalendarData;
import com.torravel.health.domain.food.DietExerciseData;
import com.torravel.health.domain.food.mapper.DietExerciseCalendarDataJsonMapper;
import com.torravel.health.domain.food.mapper.DietExerciseDataJsonMapper;
import com.torravel.health.domain.food.net.DietExerciseApi;
import com.torravel.health.domain.food.net.impl.DietExerciseApiImpl;
import com.torravel.health.domain.food.repository.DietExerciseRepository;

import java.util.Date;
import java.util.List;

import rx.Observable;

public class DietExerciseRepositoryImpl implements DietExerciseRepository {

    /**
     * Built on the shared ApiConnection instance when the repository is created; every repository
     * object gets its own API and mapper objects.
     */
    DietExerciseApi dietExerciseApi = new DietExerciseApiImpl(ApiConnection.getInstance());
    DietExerciseDataJsonMapper dietExerciseDataJsonMapper = new DietExerciseDataJsonMapper();
    DietExerciseCalendarDataJsonMapper dietExerciseCalendarDataJsonMapper = new DietExerciseCalendarDataJsonMapper();

    @Override
    public Observable<JsonObject> getDietExerciseData(Date date, Integer pageSize, Integer pageIndex, Integer foodType, Integer sportType, Integer deviceType) {
        return dietExerciseApi.getDietExerciseData(date,pageSize,pageIndex,foodType,sportType,deviceType);
    }

    @Override
    public DietExerciseData transformJson(JsonObject jsonObject) {
        return dietExerciseDataJsonMapper.transform(jsonObject);
    }

    @Override
    public Observable<JsonObject> getDietExerciseCalendarData(Date month) {
        return dietExerciseApi.getDietExerciseCalendarData(month);
    }

    @Override
    public List<DietExerciseCalendarData> transformCalendarJson(JsonObject jsonObject) {
        // Uses the calendar mapper's list method and returns a list, unlike transformJson, which
        // returns a single DietExerciseData.
        return dietExerciseCalendarDataJsonMapper.transformCalendarDataList(jsonObject);
    }

}
