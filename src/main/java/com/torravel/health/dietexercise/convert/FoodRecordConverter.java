/*
 * Turns one day's food and sport record JSON into a DietDayPlan. It reads the calorie totals, the
 * weight and two yyyy-MM-dd dates, and groups the foods through
 * FoodJsonParser.parseGroupedFoodLists.
 */
package com.torravel.health.dietexercise.convert;

import com.google.gson.JsonObject;
import com.torravel.health.dietexercise.code.DietUtils;
import com.torravel.health.dietexercise.model.DietDayPlan;
import com.torravel.health.domain.other.date.DateUtils;

public class FoodRecordConverter {

    FoodJsonParser foodJsonParser=new FoodJsonParser();

    public DietDayPlan parseRecord(JsonObject data) {
        DietDayPlan model=new DietDayPlan();
        model.foodSportRecordId=data.get("food_sport_record_id").getAsInt();
        // Side effect: publishes the id in DietUtils.currentRecordId, which is overwritten on
        // every parse.
        DietUtils.currentRecordId=model.foodSportRecordId;
        model.basicCalorie=data.get("basic_calorie").getAsInt();
        // Only total_intake_calorie is optional; the other keys throw when missing.
        if(data.has("total_intake_calorie")){
            model.totalIntakeCalorie=data.get("total_intake_calorie").getAsInt();
        }
        model.totalConsumeCalorie=data.get("total_consume_calorie").getAsInt();
        model.weight=data.get("weight").getAsFloat();
        model.currentDate= DateUtils.parse(data.get("current_date").getAsString(),"yyyy-MM-dd");
        model.firstCurrentDate=DateUtils.parse(data.get("first_current_date").getAsString(),"yyyy-MM-dd");
        model.foods=foodJsonParser.parseGroupedFoodLists(data.get("foods").getAsJsonArray());
        return model;
    }

}
