/*
 * Reads the nested user_plan object into a UserPlan. Only the ids and the start date are filled;
 * descriptions, weight and steps stay unset.
 */
package com.torravel.health.domain.plan.parser;

import com.google.gson.JsonObject;
import com.torravel.health.domain.other.date.DateUtils;
import com.torravel.health.domain.plan.UserPlan;

public class UserPlanInfoParser {

    public UserPlan parseUserPlan(JsonObject rootJson) {
        UserPlan record = new UserPlan();
        JsonObject dataJson = rootJson.get("user_plan").getAsJsonObject();
        record.userId = dataJson.get("user_id").getAsLong();
        record.planId = dataJson.get("plan_id").getAsInt();
        record.professionId = dataJson.get("profession_id").getAsInt();
        record.measurementId = dataJson.get("measurement_id").getAsLong();
        // start_date must be a yyyy-MM-dd string; the Date comes from DateUtils.parseDate.
        record.startDate = DateUtils.parseDate(dataJson.get("start_date").getAsString(), "yyyy-MM-dd");

        return record;
    }

}
