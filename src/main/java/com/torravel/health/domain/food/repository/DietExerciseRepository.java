/*
 * Declares a diet and exercise data source. One call streams a day's paged records, filtered by
 * food, sport and device type, as raw JsonObject. Another streams a month's calendar, and a
 * matching transform method turns each response into domain objects.
 */
package com.torravel.health.domain.food.repository;

import com.google.gson.JsonObject;
import com.torravel.health.domain.food.DietExerciseCalendarData;
import com.torravel.health.domain.food.DietExerciseData;

import java.util.Date;
import java.util.List;

import rx.Observable;

public interface DietExerciseRepository {
    Observable<JsonObject> getDietExerciseData(Date date, Integer pageSize, Integer pageIndex, Integer foodType, Integer sportType, Integer deviceType);

    DietExerciseData transformJson(JsonObject jsonObject);

    Observable<JsonObject> getDietExerciseCalendarData(Date month);
    List<DietExerciseCalendarData> transformCalendarJson(JsonObject jsonObject);
}
