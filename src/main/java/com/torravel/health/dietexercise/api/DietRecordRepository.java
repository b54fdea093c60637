/*
 * Loads daily diet and exercise statistics from the food statistics service and converts them into
 * a DietDayPlan or a DietRecord list, each wrapped by the inherited applySchedulers. Mapping a day
 * plan also stores the response's per-day record id in preferences.
 */
package com.torravel.health.dietexercise.api;

import android.content.SharedPreferences;

import com.google.gson.JsonObject;
import com.torravel.health.dietexercise.code.DietUtils;
import com.torravel.health.dietexercise.convert.FoodConverter;
import com.torravel.health.dietexercise.convert.FoodRecordConverter;
import com.torravel.health.dietexercise.model.DietDayPlan;
import com.torravel.health.dietexercise.model.DietRecord;
import com.torravel.health.domain.presenter.ScheduledPresenter;
import com.torravel.health.domain.food.service.FoodStatService;
import com.torravel.health.domain.food.service.impl.FoodStatServiceImpl;
import com.torravel.health.domain.other.date.DateUtils;
import com.torravel.health.domain.prefs.PrefsManager;

import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

//饮食数据的取出与存入
public class DietRecordRepository extends ScheduledPresenter {
    FoodStatService foodSource = new FoodStatServiceImpl();
    FoodRecordConverter sportRecordSource = new FoodRecordConverter();
    FoodConverter sportSource = new FoodConverter();
    PrefsManager userSession = PrefsManager.getInstanceOrNull();

    Func1<JsonObject, DietDayPlan> recordMapper = new Func1<JsonObject, DietDayPlan>() {
        @Override
        public DietDayPlan call(JsonObject jsonObject) {
            // The record id is written before parsing, under KEY_PER_DAY_RECORD_ID plus the date
            // key. apply() updates memory at once and writes to disk in the background.
            SharedPreferences.Editor editor = userSession.editConfig();
            String dateKey = DateUtils.getDateKey();
            long perDayRecordId = jsonObject.get("food_sport_record_id").getAsLong();
            editor.putLong(DietUtils.KEY_PER_DAY_RECORD_ID + dateKey,perDayRecordId);
            editor.apply();
            return sportRecordSource.parseRecord(jsonObject);
        }
    };
    Func1<JsonObject, List<DietRecord>> listMapper = new Func1<JsonObject, List<DietRecord>>() {
        @Override
        public List<DietRecord> call(JsonObject jsonObject) {
            // The service parses the statistics first, and the converter then turns them into
            // DietRecord entries.
            return sportSource.convertList(foodSource.parseFoods(jsonObject));
        }
    };

    public Observable<DietDayPlan> fetchDietRecord(Date date, Integer min, Integer avg, Integer max, Integer burn, Integer exercise) {
        // The date and the five thresholds pass through unchanged, and the preference write
        // happens once per emitted response.
        return applySchedulers(foodSource.loadFoodStatRange(date, min, avg, max, burn, exercise).map(recordMapper));
    }

    public Observable<List<DietRecord>> fetchDietList(Date date) {
        return applySchedulers(foodSource.loadFoodStat(date).map(listMapper));
    }
}
