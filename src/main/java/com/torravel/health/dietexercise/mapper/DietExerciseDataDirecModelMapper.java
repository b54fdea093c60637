/*
 * Builds one day's diet and exercise view model straight from a JSON object, reading calorie
 * totals, weight and two dates, and handing the nested foods array to FoodJsonToModeDirectMapper,
 * which tags each inner list's items with its index as category. It also writes the day's record
 * id into DietExerciseConstant.perDayRecordId, where shared code can read it.
 */
package com.torravel.health.dietexercise.mapper;

import com.google.gson.JsonObject;
import com.torravel.health.dietexercise.constant.DietExerciseConstant;
import com.torravel.health.dietexercise.model.DietExerciseDataModel;
import com.torravel.health.domain.other.date.DateUtils;

public class DietExerciseDataDirecModelMapper {

    FoodJsonToModeDirectMapper foodJsonMapper = new FoodJsonToModeDirectMapper();

    public DietExerciseDataModel transform(JsonObject object) {
        DietExerciseDataModel model = new DietExerciseDataModel();
        model.perDayRecordId = object.get("food_sport_record_id").getAsInt();
        DietExerciseConstant.perDayRecordId = model.perDayRecordId;
        model.baseCalorie = object.get("basic_calorie").getAsInt();
        // Only total_intake_calorie and consume_calorie are optional; a missing one leaves the
        // model's default, while any other key read here must be present or get returns null and
        // the call throws.
        if (object.has("total_intake_calorie")) {

            model.totalIntakeCalorie = object.get("total_intake_calorie").getAsInt();
        }

        model.totalConsumeCalorie = object.get("total_consume_calorie").getAsInt();
        if (object.has("consume_calorie")) {
            model.consumeCalorie = object.get("consume_calorie").getAsInt();
        }

        model.weight = object.get("weight").getAsFloat();

        model.curDate = DateUtils.stringToDate(object.get("current_date").getAsString(),"yyyy-MM-dd");

        model.firstDate = DateUtils.stringToDate(object.get("first_current_date").getAsString(),"yyyy-MM-dd");

        model.totalCategoryModelList = foodJsonMapper.transformList(object.get("foods").getAsJsonArray());



        return model;
    }


}
