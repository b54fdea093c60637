/*
 * Fetches a user's plans and a single plan's steps as raw JSON through UserPlanQueryApi, and turns
 * such JSON into UserPlan objects. parsePlanList hands each element of the plan_list array to
 * UserPlanParser.parsePlan. parsePlan reads the top-level fields itself and uses the same parser
 * only for the step array. Because Gson's get returns null for an absent key, any missing field
 * named here throws a NullPointerException instead of producing a partial plan.
 */
package com.torravel.health.domain.plan.service.impl;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torravel.health.domain.other.date.DateUtils;
import com.torravel.health.domain.config.HttpClientManager;
import com.torravel.health.domain.plan.UserPlan;
import com.torravel.health.domain.plan.api.UserPlanQueryApi;
import com.torravel.health.domain.plan.api.impl.UserPlanQueryApiImpl;
import com.torravel.health.domain.plan.parser.UserPlanParser;
import com.torravel.health.domain.plan.service.PlanService;

import java.util.ArrayList;
import java.util.List;

public class PlanServiceImpl implements PlanService {
    UserPlanQueryApi stepApi;
    UserPlanParser parser;

    public PlanServiceImpl() {
        stepApi = new UserPlanQueryApiImpl(HttpClientManager.getInstance());
        parser = new UserPlanParser();
    }

    @Override
    public rx.Observable<JsonObject> requestPlanList(long userId) {
        return stepApi.listUserPlans(userId);
    }

    @Override
    public rx.Observable<JsonObject> requestPlan(long planId) {
        return stepApi.listPlanSteps(planId);
    }

    @Override
    public List<UserPlan> parsePlanList(JsonObject planListJson) {
        List<UserPlan> userPlans = new ArrayList<>();
        // A plan_list value that is present but not an array makes getAsJsonArray throw
        // IllegalStateException.
        JsonArray plans = planListJson.get("plan_list").getAsJsonArray();
        // Plans keep the array's order, and an empty array gives an empty list.
        for (int i = 0; i < plans.size(); ++i) {
            final JsonObject planJson = plans.get(i).getAsJsonObject();
            userPlans.add(parser.parsePlan(planJson));
        }
        return userPlans;
    }

    @Override
    public List<UserPlan> parsePlan(JsonObject planJson) {
        // The result always holds exactly one plan, or the method throws before returning.
        List<UserPlan> plan = new ArrayList<>();
        UserPlan userPlan = new UserPlan();
        userPlan.startDate = DateUtils.parseDate(planJson.get("plan_start_date").getAsString());
        userPlan.plan = planJson.get("plan").getAsString();
        userPlan.profession = planJson.get("profession").getAsString();
        userPlan.intentWeight = planJson.get("intent_weight").getAsFloat();

        final JsonArray detailsStep = planJson.get("details_step").getAsJsonArray();
        // The start date is parsed first because parseSteps receives it along with the step array.
        userPlan.steps = parser.parseSteps(detailsStep,userPlan.startDate);

        plan.add(userPlan);
        return plan;
    }


}
