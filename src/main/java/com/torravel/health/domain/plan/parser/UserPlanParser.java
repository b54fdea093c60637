/*
 * Builds plan steps from JSON, either as a bare list for a known start date or inside a full
 * UserPlan parsed from one object. Each step's calendar date comes from its 1-based
 * position_of_day and the plan start date. Weight, body fat and the standard, expected and actual
 * intake and consumption are copied as floats. parsePlan repeats the step reading of parseSteps,
 * using the start date it has just parsed.
 */
package com.torravel.health.domain.plan.parser;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torravel.health.domain.other.date.DateUtils;
import com.torravel.health.domain.plan.PlanRecordEntity;
import com.torravel.health.domain.plan.UserPlan;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UserPlanParser {

    public List<PlanRecordEntity> parseSteps(JsonArray array, Date startDate) {
        List<PlanRecordEntity> stepList = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            PlanRecordEntity record = new PlanRecordEntity();
            JsonObject stepJson = array.get(i).getAsJsonObject();
            record.day = stepJson.get("position_of_day").getAsInt();
            // Day numbers start at 1, so day - 1 goes to DateUtils.addDays: day 1 gives offset 0,
            // which is the start date, and day 21 gives offset 20.
            record.date = DateUtils.addDays(startDate, record.day -1);

            record.weight = stepJson.get("weight").getAsFloat();
            record.bodyFat = stepJson.get("bodyfat").getAsFloat();

            record.intakeBase = stepJson.get("standard_intake_value").getAsFloat();
            record.comsumeBase = stepJson.get("standard_consume_value").getAsFloat();
            record.intake = stepJson.get("expect_intake_value").getAsFloat();
            record.consume = stepJson.get("expect_consume_value").getAsFloat();
            record.actualIntake = stepJson.get("actual_intake_value").getAsFloat();
            record.actualConsume = stepJson.get("actual_consume_value").getAsFloat();
            stepList.add(record);
        }
        return stepList;
    }

    public UserPlan parsePlan(JsonObject dataJson) {
        UserPlan plan = new UserPlan();
        List<PlanRecordEntity> stepList = new ArrayList<>();
        // Parsed first because each step's date below depends on it.
        plan.startDate = DateUtils.parseDate(dataJson.get("plan_start_date").getAsString(), "yyyy-MM-dd");
        // user_plan_id is optional; when it is absent, userPlanId keeps its default of 0.
        if ( dataJson.has("user_plan_id") ) {
            plan.userPlanId = dataJson.get("user_plan_id").getAsInt();
        }
        plan.plan = dataJson.get("plan").getAsString();
        plan.profession = dataJson.get("profession").getAsString();
        plan.intentWeight = dataJson.get("intent_weight").getAsFloat();

        // details_step is required; each element becomes one PlanRecordEntity in array order, with
        // no sorting by day.
        JsonArray stepsArray = dataJson.get("details_step").getAsJsonArray();
        for (int i = 0; i < stepsArray.size(); i++) {
            JsonObject stepJson = stepsArray.get(i).getAsJsonObject();
            PlanRecordEntity record = new PlanRecordEntity();
            record.day = stepJson.get("position_of_day").getAsInt();
            record.date = DateUtils.addDays(plan.startDate, record.day - 1);

            record.weight = stepJson.get("weight").getAsFloat();
            record.bodyFat = stepJson.get("bodyfat").getAsFloat();

            record.intakeBase = stepJson.get("standard_intake_value").getAsFloat();
            record.comsumeBase = stepJson.get("standard_consume_value").getAsFloat();
            record.intake = stepJson.get("expect_intake_value").getAsFloat();
            record.consume = stepJson.get("expect_consume_value").getAsFloat();

            record.actualIntake = stepJson.get("actual_intake_value").getAsFloat();
            record.actualConsume = stepJson.get("actual_consume_value").getAsFloat();

            stepList.add(record);
        }

        // steps is always set, and is empty when details_step is an empty array.
        plan.steps = stepList;
        return plan;
    }
}
