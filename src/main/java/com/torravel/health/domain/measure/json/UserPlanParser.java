/*
 * Reads a user's plan and a calorie record from JSON key by key. parsePlan fills a MeasureResult
 * field by field, and parseCalorieRecord packs two integers into a Size. Neither method keeps
 * state between calls.
 */
package com.torravel.health.domain.measure.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.torravel.health.domain.other.date.DateUtils;
import com.torravel.health.domain.measure.MeasureResult;
import com.torravel.health.domain.measure.Size;

public class UserPlanParser {
    Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

    public MeasureResult parsePlan(JsonObject jsonObject) {
        MeasureResult measureResult = new MeasureResult();
        // All keys except current_weight and current_bodyfat are required; a missing one yields a
        // null element and the get-as call throws.
        measureResult.userPlanId = jsonObject.get("user_plan_id").getAsInt();
        measureResult.planStatus = jsonObject.get("plan_status").getAsInt();
        // The start date is parsed from its text by DateUtils.parseDate, not by the Gson date
        // pattern.
        measureResult.planStartDate = DateUtils.parseDate(jsonObject.get("plan_start_date").getAsString());
        measureResult.positionOfDay = jsonObject.get("position_of_day").getAsInt();
        measureResult.startWeight = jsonObject.get("start_weight").getAsFloat();
        measureResult.startBodyfat = jsonObject.get("start_bodyfat").getAsFloat();
        measureResult.currentStep = jsonObject.get("current_step").getAsInt();
        measureResult.currentStepStatus = jsonObject.get("current_step_status").getAsInt();
        // When current_weight or current_bodyfat is absent, the field keeps MeasureResult's
        // initial value.
        if (jsonObject.has("current_weight"))
            measureResult.currentWeight = jsonObject.get("current_weight").getAsFloat();
        if (jsonObject.has("current_bodyfat"))
            measureResult.currentBodyfat = jsonObject.get("current_bodyfat").getAsFloat();
        measureResult.professionCoefficient = jsonObject.get("profession_coefficient").getAsFloat();
        measureResult.calorie = jsonObject.get("calorie").getAsFloat();
        // intake_discrepancy is read as an int, while the weight, bodyfat, coefficient and calorie
        // values above are floats.
        measureResult.intakeDiscrepancy = jsonObject.get("intake_discrepancy").getAsInt();
        return measureResult;
    }

    /**
     * record_id goes to width and total_calorie to height, so {record_id: 7, total_calorie: 1800}
     * gives a Size of 7 by 1800.
     */
    public Size parseCalorieRecord(JsonObject jsonObject) {
        Size size = new Size();
        size.width = jsonObject.get("record_id").getAsInt();
        size.height = jsonObject.get("total_calorie").getAsInt();
        return size;
    }
}
