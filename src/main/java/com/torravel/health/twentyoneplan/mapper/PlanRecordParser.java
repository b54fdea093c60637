/*
 * Fills a PlanRecord from a JSON object, reading only current_weight, foods and
 * food_sport_record_id, each only when its key exists. A missing key leaves its field at 0 or
 * null, and food groups are parsed by one FoodJsonParser kept for the parser's lifetime.
 */
package com.torravel.health.twentyoneplan.mapper;

import com.google.gson.JsonObject;
import com.torravel.health.dietexercise.convert.FoodJsonParser;
import com.torravel.health.twentyoneplan.model.PlanRecord;

public class PlanRecordParser {

    FoodJsonParser foodMapper = new FoodJsonParser();

    public PlanRecord parse(JsonObject recordObj) {
        PlanRecord result = new PlanRecord();
        // has() is also true for a key holding JSON null, and Gson's number getters throw on null
        // or non-numeric values.
        if (recordObj.has("current_weight")) {
            result.currentWeight = recordObj.get("current_weight").getAsFloat();
        }
        if (recordObj.has("foods")) {
            result.foodGroups = foodMapper.parseGroupedFoodLists(recordObj.get("foods").getAsJsonArray());
        }
        if (recordObj.has("food_sport_record_id")) {
            result.foodSportRecordId = recordObj.get("food_sport_record_id").getAsInt();
        }
        return result;
    }
}
