/*
 * Builds a wheel data model from a JSON object, reading the weight, the food lists and the per-day
 * record id and leaving every other field at its default.
 */
package com.torravel.health.twentyoneplan.mapper;

import com.google.gson.JsonObject;
import com.torravel.health.dietexercise.mapper.FoodJsonToModeDirectMapper;
import com.torravel.health.twentyoneplan.model.PlanWheelDataModel;

public class PlanWheelDataDirectModelMapper {
    FoodJsonToModeDirectMapper foodJsonMapper = new FoodJsonToModeDirectMapper();

    public PlanWheelDataModel transform(JsonObject dataJson) {
        PlanWheelDataModel wheelDataModel = new PlanWheelDataModel();
        // Each key is optional; a missing key leaves its field at 0 or null.
        if (dataJson.has("current_weight"))
            wheelDataModel.weight = dataJson.get("current_weight").getAsFloat();
        if (dataJson.has("foods"))
            wheelDataModel.categoryFoodList = foodJsonMapper.transformList(dataJson.get("foods").getAsJsonArray());

        if (dataJson.has("food_sport_record_id"))
            wheelDataModel.perDayRecordId = dataJson.get("food_sport_record_id").getAsInt();
        return wheelDataModel;
    }
}
