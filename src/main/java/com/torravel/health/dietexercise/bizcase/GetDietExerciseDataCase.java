/*
 * Fetches one day's diet and exercise data, and calendar data for a date, from the repository.
 * Each JSON response is mapped to models and passed through `BizCase.prepareThread`. Mapping the
 * day data also stores the returned record id in the config preferences under a key built from the
 * current date.
 */
package com.torravel.health.dietexercise.bizcase;

import android.content.SharedPreferences;

import com.google.gson.JsonObject;
import com.torravel.health.dietexercise.constant.DietExerciseConstant;
import com.torravel.health.dietexercise.mapper.DietExerciseCalendarDataModelMapper;
import com.torravel.health.dietexercise.mapper.DietExerciseDataDirecModelMapper;
import com.torravel.health.dietexercise.model.DietExerciseCalendarDataModel;
import com.torravel.health.dietexercise.model.DietExerciseDataModel;
import com.torravel.health.domain.base.bizcase.BizCase;
import com.torravel.health.domain.food.repository.DietExerciseRepository;
import com.torravel.health.domain.food.repository.impl.DietExerciseRepositoryImpl;
import com.torravel.health.domain.other.date.DateUtils;
import com.torravel.health.domain.other.sp.SpHelper;

import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class GetDietExerciseDataCase extends BizCase {
    DietExerciseRepository dietExerciseRepository = new DietExerciseRepositoryImpl();
    DietExerciseDataDirecModelMapper dietExerciseDataDiretModelMapper = new DietExerciseDataDirecModelMapper();
    DietExerciseCalendarDataModelMapper dietExerciseCalendarDataModelMapper =
            new DietExerciseCalendarDataModelMapper();

    SpHelper spHelper = SpHelper.getInstance();

    /**
     * Runs for each emitted response; if `food_sport_record_id` is absent, `get` returns null, the
     * call throws, and the error reaches the subscriber through `onError`.
     */
    Func1<JsonObject, DietExerciseDataModel> transform = new Func1<JsonObject, DietExerciseDataModel>() {
        @Override
        public DietExerciseDataModel call(JsonObject jsonObject) {
            SharedPreferences.Editor edit = spHelper.getConfigEditor();
            String currentDate = DateUtils.currentDate();
            long recordId = jsonObject.get("food_sport_record_id").getAsLong();
            // The key is the constant followed by `DateUtils.currentDate()`, so it uses today's
            // date whatever date was requested.
            edit.putLong(DietExerciseConstant.KEY_PER_DAY_RECORD_ID+currentDate,recordId);
            // `apply` queues the write without blocking the emitting thread.
            edit.apply();
            return dietExerciseDataDiretModelMapper.transform(jsonObject);
        }
    };

    /**
     * The repository first turns the JSON into a list of raw entries; the mapper then converts
     * those into calendar models.
     */
    Func1<JsonObject, List<DietExerciseCalendarDataModel>> trans = new Func1<JsonObject, List<DietExerciseCalendarDataModel>>
            () {
        @Override
        public List<DietExerciseCalendarDataModel> call(JsonObject jsonObject) {
            return dietExerciseCalendarDataModelMapper.transformList(dietExerciseRepository
                    .transformCalendarJson(jsonObject));
        }
    };


    public Observable<DietExerciseDataModel> getDietExerciseData(Date date, Integer
            restric_break_energy, Integer restric_lunch_energy, Integer restric_dinner_energy, Integer
            restric_snacks_energy, Integer restric_exercise_energy) {
        // The map is attached before `prepareThread`, so the observable handed to it already
        // includes the mapping; the nullable energy limits are passed through unchanged.
        return prepareThread(dietExerciseRepository.getDietExerciseData(date, restric_break_energy,
                restric_lunch_energy, restric_dinner_energy, restric_snacks_energy,
                restric_exercise_energy).map(transform));
    }


    public Observable<List<DietExerciseCalendarDataModel>> getDietExerciseCalendarDataList(Date
                                                                                                   date) {
        // Same pattern as the day query: map inside, `prepareThread` outside.
        return prepareThread(dietExerciseRepository.getDietExerciseCalendarData(date).map(trans));
    }


}
