/*
 * Builds one DietExerciseData from a day's diet and exercise JSON: it copies the record id,
 * calorie totals and weight, parses two "yyyy-MM-dd" dates, and hands the nested "foods" array to
 * FoodJsonMapper.
 */
package com.torravel.health.domain.food.mapper;

import com.google.gson.JsonObject;
import com.torravel.health.domain.food.DietExerciseData;
import com.torravel.health.domain.other.date.DateUtils;

public class DietExerciseDataJsonMapper {
    /**
     * Shared per mapper instance and used only for the "foods" field.
     */
    FoodJsonMapper foodJsonMapper = new FoodJsonMapper();

    public DietExerciseData transform(JsonObject jsonObject) {

        DietExerciseData dietExerciseData = new DietExerciseData();
        dietExerciseData.recordId = jsonObject.get("food_sport_record_id").getAsInt();
        dietExerciseData.baseCalorie = jsonObject.get("basic_calorie").getAsInt();
        dietExerciseData.totalIntakeCalorie = jsonObject.get("total_intake_calorie").getAsInt();
        dietExerciseData.totalConsumeCalorie = jsonObject.get("total_consume_calorie").getAsInt();
        dietExerciseData.weight = jsonObject.get("weight").getAsFloat();
        // Both dates use the same "yyyy-MM-dd" pattern through DateUtils.
        dietExerciseData.curDate = DateUtils.stringToDate(jsonObject.get("current_date").getAsString(), "yyyy-MM-dd");
        dietExerciseData.firstDate = DateUtils.stringToDate(jsonObject.get("first_current_date").getAsString(), "yyyy-MM-dd");
        // "foods" must be an array of arrays. transformList turns each inner array into its own
        // list of Food, so the result is grouped one list per inner array.
        dietExerciseData.totalCategoryList = foodJsonMapper.transformList(jsonObject.get("foods").getAsJsonArray());

        return dietExerciseData;
    }
}
